/*
 * Logs each PagingData emission and passes it to the listView in the given SubmitFragment's
 * binding, so that binding must exist when the flow emits.
 */
package app.fullview

import androidx.paging.PagingData
import app.logging.AppLogger
import app.model.ListItem
import kotlinx.coroutines.flow.FlowCollector

class SubmitListCollector(private val fragment: SubmitFragment) : FlowCollector<PagingData<ListItem>> {

	override suspend fun emit(value: PagingData<ListItem>) {
		AppLogger.log("CustomApp", "Inside submit list")
		fragment.getBinding().listView.submitData(value)
	}
}
