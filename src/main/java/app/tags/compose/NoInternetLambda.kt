/*
 * Shows the no-internet drawable through the view's placeholder composable, with the third
 * argument set to true.
 */
package app.tags.compose

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.fenromex.app34559.R

class NoInternetLambda(
    private val view: AMSCategoryComposeView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AMSCategoryComposeView.Placeholder(view, R.drawable.img_no_internet, true)
    }
}
