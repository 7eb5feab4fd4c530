/*
 * Shows the no-post drawable through the view's placeholder composable, with the third argument
 * set to false, unlike the no-internet screen.
 */
package app.tags.compose

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.fenromex.app34559.R

class NoPostLambda(
    private val view: AMSCategoryComposeView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AMSCategoryComposeView.Placeholder(view, R.drawable.img_no_post, false)
    }
}
