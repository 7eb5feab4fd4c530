package com.appmysite.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The language screen: a title bar over a Compose area whose content the host sets.
 */
class AMSLanguageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val amsTitleBar = AMSTitleBar(context)
    val amsComposeView = ComposeView(context)

    init {
        orientation = VERTICAL
        addView(amsTitleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(amsComposeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
