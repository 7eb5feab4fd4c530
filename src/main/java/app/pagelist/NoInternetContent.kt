/*
 * Composable content that asks the page list view to draw its empty state using the no-internet
 * image.
 */
package app.pagelist

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.fenromex.app34559.R

class NoInternetContent(val view: AMSPageListComposeView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        view.EmptyState(R.drawable.img_no_internet, true)
    }
}
