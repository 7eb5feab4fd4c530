package app.tags.compose

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.fenromex.app34559.R

class NoPostLambda(
    private val view: AMSCategoryComposeView,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Shows the no-post image without a border.
        AMSCategoryComposeView.Placeholder(view, R.drawable.img_no_post, false, composer, 560)
    }
}
