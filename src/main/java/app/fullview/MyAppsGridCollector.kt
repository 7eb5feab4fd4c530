/*
 * Forwards each PagingData emission to the grid adapter of the fragment's AMSMyAppsView, which
 * must already be initialised.
 */
package app.fullview

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import myapps.MyAppItem

class MyAppsGridCollector(private val fragment: MyAppsFragment) : FlowCollector<PagingData<MyAppItem>> {
	override suspend fun emit(value: PagingData<MyAppItem>) {
		fragment.amsApp.mainGridAdapter.submitData(value)
	}
}
