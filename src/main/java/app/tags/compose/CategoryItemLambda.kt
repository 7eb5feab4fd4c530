package app.tags.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryItemLambda(
    private val view: AMSCategoryComposeView,
    private val item: Category,
    private val modifier: Modifier,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    // Re-runs the item composable when its scope is recomposed.
    override fun invoke(composer: Composer, flags: Int) {
        // Setting the lowest bit of the change mask asks Compose to run this item again even if
        // its inputs look unchanged.
        AMSCategoryComposeView.CategoryItem(view, item, modifier, composer, changed or 1)
    }
}
