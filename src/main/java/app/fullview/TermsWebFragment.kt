package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import app.base.BaseFragment
import app.cms.ApiServiceFactory
import app.databinding.TermsBinding
import app.repository.AppRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.webview.AMSSimpleWebView

class TermsWebFragment : BaseFragment<SplashViewModel, TermsBinding, AppRepository>() {

    /**
     * Assigned at the start of onViewCreated; touching it before then throws.
     */
    lateinit var webViewCus: AMSSimpleWebView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val args = arguments
            webViewCus = binding.simpleWebview
            val headerTitle = "Terms & Conditions"
            webViewCus.setTitleHeading(headerTitle)
            try {
                var url = args!!.getString("url")

                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://" + url
                }

                val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                // Networks that report neither Wi-Fi nor cellular transport, such as Ethernet,
                // count as not connected here.
                val isConnected = activeNetwork != null && cm.getNetworkCapabilities(activeNetwork)?.let { capabilities ->
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                } == true


                if (isConnected) {
                    if (url!!.isNotEmpty()) {
                        webViewCus.url = url
                        // The progress bar is shown before the load starts.
                        webViewCus.progressBar!!.visibility = View.VISIBLE
                        webViewCus.webView!!.loadUrl(url)
                    }
                } else {
                    binding.imgTimeout.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TermsBinding {
        return TermsBinding.inflate(inflater, container, false)
    }

    override fun onDetachedCleanup() {
    }

    override fun createRepository(): AppRepository {
        val api = ApiServiceFactory.createService()
        return AppRepository(api)
    }
}
