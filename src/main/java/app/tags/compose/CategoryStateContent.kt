/*
 * Fills the whole available area with the view's background colour and draws either the category
 * list or the grid inside it, choosing by value.uiType. The same view, items and value are passed
 * through unchanged.
 */
package app.tags.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryStateContent(
    private val view: AMSCategoryComposeView,
    private val value: CategoryValue,
    private val items: List<Category>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The background box is drawn even when items is empty or uiType matches neither branch.
        Box(
            modifier = Modifier
                .background(view.backgroundColor)
                .fillMaxWidth()
                .fillMaxHeight(),
        ) {
            // uiType 0 draws a list and 1 draws a grid. Any other value leaves only the
            // background.
            when (value.uiType) {
                0 -> AMSCategoryComposeView.CategoryList(view, items, value)
                1 -> AMSCategoryComposeView.CategoryGrid(view, items, value)
            }
        }
    }
}
