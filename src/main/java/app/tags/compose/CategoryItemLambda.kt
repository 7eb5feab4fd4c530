/*
 * Holds a view, one category and a modifier so drawing that single item can be passed around as a
 * composable function.
 */
package app.tags.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryItemLambda(
    private val view: AMSCategoryComposeView,
    private val item: Category,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    // Draws the category item composable.
    @Composable
    override fun invoke() {
        AMSCategoryComposeView.CategoryItem(view, item, modifier)
    }
}
