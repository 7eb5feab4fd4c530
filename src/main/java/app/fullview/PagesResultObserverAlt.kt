/*
 * Sends each API result to the pages screen: a success is turned into JSON for onPagesLoaded,
 * while a failure or any other result shows the timeout image on the content view.
 */
package app.fullview

import androidx.lifecycle.Observer
import app.cms.ApiResult
import app.ui.common.PagesViewState
import com.google.gson.Gson
import com.fenromex.app34559.R

class PagesResultObserverAlt(private val screen: PagesScreen) : Observer<ApiResult<*>> {
    override fun onChanged(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success -> {
                // The payload is re-encoded with a fresh Gson, so the screen always receives a
                // string, never the typed value.
                val pagesValue = Gson().toJson(value.value)
                screen.onPagesLoaded(pagesValue)
            }
            is ApiResult.Failure -> {
                (screen.getBinding() as PagesViewState).contentView.showError(R.drawable.img_timeout, true)
            }
            else -> {
                (screen.getBinding() as PagesViewState).contentView.showError(R.drawable.img_timeout, true)
            }
        }
    }
}
