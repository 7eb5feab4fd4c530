/*
 * Composable content that draws the view's empty state with the no-post image; PageListLazyBuilder
 * installs it when a load finishes empty.
 */
package app.pagelist

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.fenromex.app34559.R

class NoPostsContent(val view: AMSPageListComposeView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        view.EmptyState(R.drawable.img_no_post, false)
    }
}
