package com.appmysite.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A title bar over a web page. The host loads the page through [webView] and shows [progressBar] while it
 * loads; the progress view hides itself when the page has finished. [url] holds the page's url.
 */
class AMSSimpleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    var url: String? = null
    var progressBar: ProgressBar? = ProgressBar(context)
    var webView: WebView? = WebView(context)

    init {
        orientation = VERTICAL
        titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val page = FrameLayout(context)
        page.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        page.addView(progressBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        progressBar?.visibility = View.GONE
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar?.visibility = View.GONE
            }
        }
    }

    fun setTitleHeading(heading: String) {
        titleBar.setTitleBarHeading(heading)
    }
}
