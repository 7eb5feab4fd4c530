/*
 * Hosts one ComposeView child and swaps its whole content for each state. showNoInternet and
 * showError replace it with a no-internet screen or an image screen. bindPages is itself
 * composable, so it draws the paged items inside the caller's composition rather than calling
 * setContent. Each setContent call discards what was drawn before, so the last state shown wins.
 * The composables that receive this view read its color, listener and pages fields, as EmptyState
 * and PageItemRow do here.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import app.pagelist.NoInternetContent
import app.pagelist.PageListColumn
import app.pagelist.PageListContent
import app.pagelist.PageListItem
import app.pagelist.PageListListener
import app.ui.common.AppFonts
import app.ui.common.PagesViewState

/**
 * Compose view of the paged page list, with pull-to-refresh and the no-internet and no-posts
 * states, drawn in its own ComposeView.
 */
class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PagesViewState.ContentView {

    /**
     * Fill behind EmptyState; textColor below colors each row's title.
     */
    var backgroundColor = Color.White
    var textColor = Color.Black
    var listener: PageListListener? = null
    /**
     * Starts as the constructor's context; nothing here changes it.
     */
    var viewContext: Context? = context
    /**
     * Set by bindPages each time it composes, and null until the first bind.
     */
    var pages: LazyPagingItems<PageListItem>? = null
    /**
     * Created and added as this layout's child during construction, so it exists before any show
     * call.
     */
    var composeView: ComposeView? = ComposeView(context).also { addView(it) }

    fun setPageListener(listener: PageListListener) {
        this.listener = listener
    }

    fun showNoInternet() {
        // NoInternetContent(this) yields a composable that is invoked here, and it replaces the
        // current content.
        composeView?.setContent { NoInternetContent(this)() }
    }

    /** The error state: the image drawableId, framed when hasBorder. */
    override fun showError(drawableId: Int, hasBorder: Boolean) {
        composeView?.setContent { EmptyState(drawableId, hasBorder) }
    }

    /** Draws items as the list, with pull-to-refresh when refreshable. */
    @Composable
    override fun bindPages(items: LazyPagingItems<PageListItem>, refreshable: Boolean) {
        pages = items
        // The refreshable branch is not given items, only this view, whose pages field now holds
        // them.
        if (refreshable) PageListContent(this, Modifier, Modifier)()
        else PageListColumn(items, this, Modifier, Modifier)()
    }

    /**
     * Centres the image in a full-size box filled with backgroundColor; hasBorder adds a 1 dp
     * light gray frame.
     */
    @Composable
    fun EmptyState(drawableId: Int, hasBorder: Boolean) {
        Box(Modifier.fillMaxSize().background(backgroundColor), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(drawableId),
                contentDescription = "",
                modifier = if (hasBorder) Modifier.border(1.dp, Color.LightGray) else Modifier,
            )
        }
    }

    @Composable
    fun PageItemRow(item: PageListItem, refreshOffset: Modifier, contentOffset: Modifier) {
        // refreshOffset modifies the whole row box and contentOffset only the title text, so the
        // two can be shifted separately. The box fills the width, with 16 dp side and 12 dp
        // vertical padding.
        Box(refreshOffset.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            // A null title shows as empty text, in textColor at 15 sp in the default app font.
            Text(
                text = item.title ?: "",
                modifier = contentOffset,
                color = textColor,
                style = TextStyle(fontFamily = AppFonts.defaultFont, fontSize = 15.sp),
            )
        }
    }
}
