package app.ui.common

import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/** The binding of a pages screen: the view that shows the pages or their error state. */
interface PagesViewState {
    val contentView: AMSPageListComposeView
}
