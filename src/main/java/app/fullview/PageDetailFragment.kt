/*
 * Shows one CMS page, title and HTML body, chosen by the "pageId" argument. It first looks in the
 * shared pages cache. On a miss it observes the view model's pageDetailsResult and asks the view
 * model to fetch the page with the stored master token. Both paths end in showPage, which fills
 * the title bar and the content text.
 */
package app.fullview

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.binding.PageDetailBinding
import app.cms.ApiResult
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.repository.AppRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.ui.titlebar.TitleBarListener

/**
 * One page, opened with "pageId": taken from the pages cache, or fetched through getPagesDetails.
 */
class PageDetailFragment : BaseFragment<SplashViewModel, PageDetailBinding, AppRepository>(), TitleBarListener {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding =
        PageDetailBinding.inflate(inflater, container, false)

    /**
     * Each screen builds its own repository on a fresh CMS service.
     */
    override fun createRepository(): AppRepository = AppRepository(ApiServiceFactory.createService())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Without a pageId, nothing loads, but the title bar is still set up.
        val pageId = arguments?.getString("pageId") ?: return
        val cached = CmsSettingsManager.instance?.postCache?.get(pageId)
        // A cache hit shows the page at once, with no observer and no request.
        if (cached != null) {
            showPage(cached)
            return
        }
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed. A
        // failure shows the no-internet text for network errors and the generic error text
        // otherwise.
        viewModel.pageDetailsResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) showPage(result.value)
            else binding.content.setText(if ((result as ApiResult.Failure).isNetworkError) R.string.content_no_internet else R.string.content_error)
        }
        // "0" is the default when no master token was stored. It is the same value as
        // AppConstants.NO_MASTER_TOKEN.
        val token = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("masterToken", "0").toString()
        viewModel.getPagesDetails(token, pageId)
    }

    private fun showPage(page: GetAllPagesResponseList) {
        binding.titleBar.setTitleBarHeading(page.title ?: "")
        // The description is HTML and is rendered in compact mode, with block elements separated
        // by single newlines. A null title or description shows as empty.
        binding.content.text = Html.fromHtml(page.description ?: "", Html.FROM_HTML_MODE_COMPACT)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) = handleLeftButton(leftButton, this)

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
}
