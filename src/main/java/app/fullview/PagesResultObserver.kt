/*
 * Handles each API result for the pages screen: a success payload goes to the screen as a JSON
 * string, and any other result shows the timeout image as an error.
 */
package app.fullview

import androidx.lifecycle.Observer
import app.cms.ApiResult
import app.ui.common.PagesViewState
import com.google.gson.Gson
import com.fenromex.app34559.R

class PagesResultObserver(private val screen: PagesScreen) : Observer<ApiResult<*>> {
    override fun onChanged(value: ApiResult<*>) {
        // Failure and every other result type get the same error view, so only Success reaches the
        // screen.
        when (value) {
            is ApiResult.Success -> {
                // A new Gson instance serialises the payload, whatever its type, back into a JSON
                // string for onPagesLoaded.
                val pagesValue = Gson().toJson(value.value)
                screen.onPagesLoaded(pagesValue)
            }
            is ApiResult.Failure -> {
                (screen.getBinding() as PagesViewState).contentView.showError(R.drawable.img_timeout, true)
            }
            else -> {
                // Fallback
                (screen.getBinding() as PagesViewState).contentView.showError(R.drawable.img_timeout, true)
            }
        }
    }
}
