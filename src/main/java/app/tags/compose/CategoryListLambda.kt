package app.tags.compose

import androidx.compose.runtime.Composer
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryListLambda(
    private val view: AMSCategoryComposeView,
    private val items: kotlin.collections.List<Category>,
    private val value: CategoryValue,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    // Re-runs the list composable when its scope is recomposed.
    override fun invoke(composer: Composer, flags: Int) {
        // Setting the lowest bit of the change mask asks Compose to run the list again even if its
        // inputs look unchanged.
        AMSCategoryComposeView.CategoryList(view, items, value, composer, changed or 1)
    }
}
