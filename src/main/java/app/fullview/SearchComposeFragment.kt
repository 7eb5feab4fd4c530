/*
 * Shows a title bar and one search input. The keyboard's search action trims the text and passes
 * it to search. search builds a new list screen whose arguments carry the query, then adds it.
 * Which screen opens depends only on the fromTags argument this fragment was given: true opens
 * PostTagsFragment, and anything else opens PostCategoryComposeFragment, including when there are
 * no arguments. The back button is handled by handleLeftButton.
 */
package app.fullview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.binding.SearchBinding
import app.cms.ApiServiceFactory
import app.repository.AppRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.ui.titlebar.TitleBarListener

/**
 * The search screen: takes a query and reopens the screen it came from ("fromPost": categories,
 * "fromTags": tags) with "fromSearch" and "searchValue".
 */
class SearchComposeFragment : BaseFragment<SplashViewModel, SearchBinding, AppRepository>(), TitleBarListener {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SearchBinding =
        SearchBinding.inflate(inflater, container, false)

    override fun createRepository(): AppRepository = AppRepository(ApiServiceFactory.createService())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading("Search")
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarListener(this)
        // The lambda returns true only for the search action, so that action is consumed here.
        // Other editor actions keep their default handling.
        binding.searchInput.setOnEditorActionListener { input, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(input.text.toString().trim())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    /** An empty query opens nothing. */
    fun search(query: String) {
        // Input made only of spaces is already empty here, because the editor listener trims it,
        // so it opens nothing too.
        if (query.isEmpty()) return
        // If arguments is null, the safe call gives null, which is not true, so the category
        // screen opens.
        val fragment: Fragment = if (arguments?.getBoolean("fromTags") == true) PostTagsFragment() else PostCategoryComposeFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("fromSearch", true)
            putString("searchValue", query)
        }
        addFragment(fragment)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) = handleLeftButton(leftButton, this)

    /**
     * Taps on the right button are ignored.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
}
