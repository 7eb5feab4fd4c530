/*
 * Holds a view, a category list and a CategoryValue so the grid call can be passed around as a
 * composable function and run later.
 */
package app.tags.compose

import androidx.compose.runtime.Composable
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryGridLambda(
    private val view: AMSCategoryComposeView,
    private val items: List<Category>,
    private val value: CategoryValue,
) : @Composable () -> Unit {
    // Draws the category grid composable.
    @Composable
    override fun invoke() {
        AMSCategoryComposeView.CategoryGrid(view, items, value)
    }
}
