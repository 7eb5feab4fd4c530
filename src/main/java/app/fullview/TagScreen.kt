/*
 * Finds the Fragment that hosts the current Compose view, takes that fragment's SplashViewModel
 * and collects tagsFlow as lazy paging items. The LazyColumn draws one full-width, clickable Text
 * per loaded tag. The background colour comes from itemConfig.backgroundColor and the text colour
 * from itemConfig.textColor.
 */
package app.fullview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.compose.collectAsLazyPagingItems
import app.pagelist.Category
import app.tags.compose.CategoryValue
import app.ui.common.UiHelpers
import app.viewmodel.SplashViewModel

/**
 * The layout-1 tag list: the tags of the hosting screen's SplashViewModel.tagsFlow, paged, in the
 * colours of itemConfig; a tap calls whenClicked.
 */
@Composable
fun TagScreen(itemConfig: CategoryValue, items: ArrayList<Category>, whenClicked: (Category) -> Unit) {
    // findFragment throws when this view is not inside a fragment's view. The ViewModel is scoped
    // to that fragment, so it is the same instance the fragment itself uses.
    val viewModel = ViewModelProvider(LocalView.current.findFragment<Fragment>())[SplashViewModel::class.java]
    val tags = viewModel.tagsFlow.collectAsLazyPagingItems()
    LazyColumn(Modifier.fillMaxSize().background(UiHelpers.toComposeColor(itemConfig.backgroundColor))) {
        // itemCount includes positions whose pages have not loaded yet. Reading tags[index] tells
        // the pager to fetch further pages as rows come into view.
        items(tags.itemCount) { index ->
            val tag = tags[index] ?: return@items
            // A tag with a null name still shows as a row, with empty text, and can still be
            // tapped.
            Text(
                text = tag.name ?: "",
                color = UiHelpers.stopToComposeColor(itemConfig.textColor),
                modifier = Modifier.fillMaxWidth().clickable { whenClicked(tag) }.padding(16.dp),
            )
        }
    }
}
