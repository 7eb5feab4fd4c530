/*
 * Holds a view, a drawable id and a border flag so any placeholder can be passed around as a
 * composable function and drawn later.
 */
package app.tags.compose

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class PlaceholderLambda(
    private val view: AMSCategoryComposeView,
    private val drawableId: Int,
    private val hasBorder: Boolean,
) : @Composable () -> Unit {
    // Draws the placeholder composable.
    @Composable
    override fun invoke() {
        AMSCategoryComposeView.Placeholder(view, drawableId, hasBorder)
    }
}
