/*
 * Inflates the multi-site layout and looks up its title bar, heading and merge-app view by id. The
 * constructor only stores the views it is given, so inflate is the usual way to build one.
 */
package com.fenromex.app34559.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_multi_site.xml. */
class FragmentMultiSiteBinding(private val root: View, val titleBar: AMSTitleBar, val heading: TextView, val amsMergeApp: AMSMergeComposeView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMultiSiteBinding {
            // Passing the parent with attach false gives the root layout params from the parent
            // without adding it; it is added below only when asked.
            val root = inflater.inflate(R.layout.fragment_multi_site, parent, false)
            if (attachToParent) parent?.addView(root)
            // requireViewById throws IllegalArgumentException when an id is missing from the
            // layout, so a mismatch fails here and never leaves a null view.
            return FragmentMultiSiteBinding(root, ViewCompat.requireViewById<AMSTitleBar>(root, R.id.title_bar), ViewCompat.requireViewById<TextView>(root, R.id.heading), ViewCompat.requireViewById<AMSMergeComposeView>(root, R.id.ams_merge_app))
        }
    }
}
