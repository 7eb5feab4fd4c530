package app.tags.compose

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.fenromex.app34559.R

class NoInternetLambda(
    private val view: AMSCategoryComposeView,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Shows the no-internet image with a border, unlike the no-post placeholder.
        AMSCategoryComposeView.Placeholder(view, R.drawable.img_no_internet, true, composer, 560)
    }
}
