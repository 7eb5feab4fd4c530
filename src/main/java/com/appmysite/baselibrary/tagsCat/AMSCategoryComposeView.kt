/*
 * Holds one ComposeView child whose content is replaced by each show call: loader, no-post,
 * placeholder or the tag list. showTags copies display settings from a CategoryValue into the
 * view's fields before setting content. The companion composables take the view as a parameter,
 * read those fields and route taps to categoryListener. What is on screen therefore depends on
 * call order: the last show call decides it.
 */
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pagelist.Category
import app.tags.compose.CategoryActionListener
import app.tags.compose.CategoryGridContent
import app.tags.compose.CategoryLazyColumnContent
import app.tags.compose.CategoryStateContent
import app.tags.compose.CategoryValue
import app.tags.compose.NoPostLambda
import app.tags.compose.PlaceholderLambda
import app.ui.common.AppFonts
import app.ui.common.PagesViewState
import app.ui.common.UiHelpers
import app.ui.common.applyShimmer
import coil.compose.rememberAsyncImagePainter
import com.fenromex.app34559.R

/**
 * Compose view of the category and tag screens: a grid or list of categories, a loader, and the
 * no-post and no-internet states, drawn in its own ComposeView.
 */
class AMSCategoryComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PagesViewState.ContentView {

    /**
     * Replaced by showTags with the list it draws.
     */
    var items: List<Category> = emptyList()
    var textInside = false
    var backgroundColor = Color.White
    var imageOverlayColor = Color.Transparent
    var tileBackColor = Color.Transparent
    var itemBackground = Color.White
    var textColor = Color.Black
    var showImage = true
    /**
     * Width-to-height ratio from the config; it stays 1f until showTags parses one.
     */
    var imageRatio = 1f
    var imageShape: Shape = RoundedCornerShape(20.dp)
    var isCompact = false
    /**
     * Font and size shared by grid cells and CategoryItem texts.
     */
    var textStyle = TextStyle(fontFamily = AppFonts.defaultFont, fontSize = 14.sp)
    /**
     * Receives item taps through onItemClick; while null, taps are dropped.
     */
    var categoryListener: CategoryActionListener? = null
    var composeView: ComposeView? = ComposeView(context).also { addView(it) }

    fun setPageListener(listener: CategoryActionListener) {
        categoryListener = listener
    }

    /**
     * Same as setPageListener.
     */
    fun setListener(listener: CategoryActionListener) = setPageListener(listener)

    /** The no-post state. */
    fun showNoPost() {
        composeView?.setContent { NoPostLambda(this)() }
    }

    fun showNoState(drawableId: Int, hasBorder: Boolean) {
        // PlaceholderLambda yields a composable that is invoked here, replacing any list or
        // loader.
        composeView?.setContent { PlaceholderLambda(this, drawableId, hasBorder)() }
    }

    /** A failed load shows its image as the no-state does. */
    override fun showError(drawableId: Int, hasBorder: Boolean) = showNoState(drawableId, hasBorder)

    /** true shows shimmering placeholder rows until content replaces them; false clears them. */
    fun showLoader(show: Boolean) {
        composeView?.setContent {
            // Passing false sets empty content, which leaves a blank view until another show call.
            if (show) Column(Modifier.fillMaxSize().background(backgroundColor).padding(20.dp)) {
                // Draws six 300 by 20 dp light gray bars, each followed by a spacer padded 12 dp
                // on every side.
                repeat(6) {
                    Box(Modifier.clip(RoundedCornerShape(2.dp)).background(Color.LightGray).size(300.dp, 20.dp).applyShimmer())
                    Spacer(Modifier.padding(12.dp))
                }
            }
        }
    }

    fun showTags(tagItems: List<Category>, itemConfig: CategoryValue) {
        items = tagItems
        textInside = itemConfig.isTextInSide
        showImage = itemConfig.showImage
        // A null ratio falls back to 1:1, and the parsed ratio also feeds the shape below.
        imageRatio = UiHelpers.parseAspectRatio(itemConfig.imageRatio ?: "1:1")
        // A null shape name is passed as an empty string.
        imageShape = UiHelpers.createShape(itemConfig.imageShape ?: "", imageRatio)
        backgroundColor = UiHelpers.toComposeColor(itemConfig.backgroundColor)
        imageOverlayColor = UiHelpers.toComposeColor(itemConfig.imageOverlayColor)
        tileBackColor = UiHelpers.toComposeColor(itemConfig.tileBackColor)
        // The text color goes through stopToComposeColor; the other colors go through
        // toComposeColor.
        textColor = UiHelpers.stopToComposeColor(itemConfig.textColor)
        // The fields are set before setContent so the composition reads the new values; the config
        // and tagItems are also passed in directly.
        composeView?.setContent { CategoryStateContent(this, itemConfig, tagItems)() }
    }

    companion object {
        /**
         * Shared tap route for the companion composables; with no listener set it does nothing.
         */
        fun onItemClick(view: AMSCategoryComposeView, item: Category) {
            view.categoryListener?.onItemClick(item)
        }

        @Composable
        fun CategoryGrid(view: AMSCategoryComposeView, items: List<Category>, value: CategoryValue) {
            // Columns come from colCount when it is above 0, else 2; for example, null or 0 gives
            // 2 columns and 3 gives 3. There is a 16 dp start padding only, with no end padding.
            LazyVerticalGrid(
                columns = GridCells.Fixed(value.colCount?.takeIf { it > 0 } ?: 2),
                modifier = Modifier.padding(start = 16.dp),
                content = CategoryGridContent(items, view, R.drawable.img_placeholder, view.textStyle),
            )
        }

        @Composable
        fun CategoryList(view: AMSCategoryComposeView, items: List<Category>, value: CategoryValue) {
            // Uses the same 16 dp start inset as the grid; hasBackground and isInverted are passed
            // on to the row content.
            LazyColumn(
                modifier = Modifier.padding(start = 16.dp),
                content = CategoryLazyColumnContent(items, value.hasBackground, view, value.isInverted),
            )
        }

        /** The category's image, or nothing when images are off. */
        @Composable
        fun TagRow(view: AMSCategoryComposeView, category: Category, modifier: Modifier) {
            // Images are cropped to fill the caller's modifier; the placeholder drawable shows
            // while loading and on error.
            if (view.showImage) Image(
                painter = rememberAsyncImagePainter(
                    model = category.imageUrl,
                    placeholder = painterResource(R.drawable.img_placeholder),
                    error = painterResource(R.drawable.img_placeholder),
                ),
                contentDescription = "",
                modifier = modifier,
                contentScale = ContentScale.Crop,
            )
        }

        @Composable
        fun CategoryItem(view: AMSCategoryComposeView, item: Category, modifier: Modifier) {
            // Only the text itself is clickable, so only its area takes taps; a null name shows as
            // empty.
            Text(
                text = item.name ?: "",
                modifier = modifier.clickable { onItemClick(view, item) },
                color = view.textColor,
                style = view.textStyle,
            )
        }

        @Composable
        fun Placeholder(view: AMSCategoryComposeView, drawableId: Int, hasBorder: Boolean) {
            // Same centred image as in the page list's EmptyState, on the view's backgroundColor,
            // with a 1 dp light gray frame when hasBorder.
            Box(Modifier.fillMaxSize().background(view.backgroundColor), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(drawableId),
                    contentDescription = "",
                    modifier = if (hasBorder) Modifier.border(1.dp, Color.LightGray) else Modifier,
                )
            }
        }
    }
}
