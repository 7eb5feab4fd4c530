package com.fenromex.app34559.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /** Finds the view with id among the direct children of rootView (and their subtrees). */
    fun findChildViewById(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }
}
