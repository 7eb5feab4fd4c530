/*
 * Turns a category list into a LazyListScope builder. Invoking it adds one lazy item per category,
 * and every item is drawn by a single CategoryItemsContent built from these settings.
 */
package app.tags.compose

import androidx.compose.foundation.lazy.LazyListScope
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryLazyColumnContent(
    private val categories: List<Category>,
    private val useAltLayout: Boolean,
    private  val composeView: AMSCategoryComposeView,
    private val showArrow: Boolean): (LazyListScope)->Unit  {
    override fun invoke(scope: LazyListScope) {
        val itemsContent = CategoryItemsContent(categories, useAltLayout, composeView, showArrow)
        scope.items(categories.size) { index -> itemsContent(this, index) }
    }
}
