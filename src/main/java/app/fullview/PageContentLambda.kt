package app.fullview

import app.ui.common.PagesViewState
import app.viewmodel.PagesViewModel

class PageContentLambda(private val screen: PagesScreen) : (r0.j_2, Int) -> Unit {

    override fun invoke(composer: r0.j_2, changed: Int) {
        // When changed masked with 0xb equals 2 and composer.r() is true, only composer.u() runs
        // and nothing is rebound.
        if ((changed and 0xb) == 2 && composer.r()) {
            composer.u()
        } else {
            val viewModel = screen.getViewModel() as PagesViewModel
            val pagesFlow = viewModel.pagesFlow

            // Paging items remembered per flow, collected while in composition
            composer.e(388053246)
            val context = pd.g_2.m
            composer.e(1157296644)
            val flowChanged = composer.F(pagesFlow)
            var pagingItems = composer.f()
            // A new instance is built only for a different flow or an empty slot; otherwise the
            // stored one is reused.
            if (flowChanged || pagingItems === r0.j_2.a_2.a) {
                pagingItems = n4.a_2(pagesFlow)
                composer.B(pagingItems)
            }
            // Closes composer.e(1157296644); 192 closes composer.e(388053246).
            composer.D()
            val items = pagingItems as n4.a_2<*>
            r0.l0_2.c(items, n4.e_2(context, items, null), composer)
            r0.l0_2.c(items, n4.f_2(context, items, null), composer)
            composer.D()

            (screen.getBinding() as PagesViewState).contentView.bindPages(items, screen.pageConfig)
        }
    }
}
