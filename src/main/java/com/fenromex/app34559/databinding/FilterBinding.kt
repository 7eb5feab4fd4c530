package com.fenromex.app34559.databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Binding of layout fragment_filter.xml (FilterFragment looks its views up itself). */
class FilterBinding(private val root: RelativeLayout, val categoryItems: AMSFilterComposeView, val titleBarFilter: AMSTitleBar) : ViewBinding {
    override fun getRoot() = root
}
