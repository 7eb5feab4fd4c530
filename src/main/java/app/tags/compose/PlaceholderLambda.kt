package app.tags.compose

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class PlaceholderLambda(
    private val view: AMSCategoryComposeView,
    private val drawableId: Int,
    private val hasBorder: Boolean,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    // Re-runs the placeholder composable when its scope is recomposed.
    override fun invoke(composer: Composer, flags: Int) {
        // Setting the lowest bit of the change mask forces this placeholder to be composed again.
        AMSCategoryComposeView.Placeholder(view, drawableId, hasBorder, composer, changed or 1)
    }
}
