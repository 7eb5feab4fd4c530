/*
 * Pull-to-refresh variant of the page list. A Box wraps the LazyColumn built by
 * PageListLazyBuilder from view.pages and overlays a refresh indicator. Pulling runs
 * RefreshPageAction, which shares the remembered loading flag that drives the indicator.
 */
package app.pagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

@OptIn(ExperimentalMaterialApi::class)
class PageListContent(
    val view: AMSPageListComposeView,
    val refreshOffset: Modifier,
    val contentOffset: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keeps this flag across recompositions. RefreshPageAction writes it, and both
        // the pull state and the indicator read it.
        val loading = remember { mutableStateOf(false) }

        val refresh = RefreshPageAction(view, loading)
        val pullRefreshState = rememberPullRefreshState(loading.value, refresh)

        Box(
            modifier = Modifier
                .background(view.backgroundColor)
                .padding(top = 10.dp, bottom = 10.dp)
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            LazyColumn(
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp),
                content = PageListLazyBuilder(view.pages!!, view, refreshOffset, contentOffset)
            )
            // Placed after the LazyColumn in the Box, the indicator draws above the list at the
            // top centre.
            PullRefreshIndicator(loading.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}
