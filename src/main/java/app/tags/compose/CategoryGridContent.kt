/*
 * Supplies the body of a lazy category grid: invoking it with a LazyGridScope adds one tile per
 * category, styled from the flags, colours, shape and ratio of the shared AMSCategoryComposeView.
 * view.textInside chooses between drawing the name over the image and drawing it under the image.
 * view.showImage decides whether the remote image is loaded at all. Every clickable area in a tile
 * passes the same view and category to AMSCategoryComposeView.onItemClick.
 */
package app.tags.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pagelist.Category
import coil.compose.rememberAsyncImagePainter
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import app.logging.AppLogger
import app.ui.common.applyShimmer

/**
 * items fixes the tile count and order. placeholderId is the drawable shown both while an image
 * loads and when it fails, and textStyle styles every category name.
 */
class CategoryGridContent(
    private val items: List<Category>,
    private val view: AMSCategoryComposeView,
    private val placeholderId: Int,
    private val textStyle: TextStyle,
) : (LazyGridScope) -> Unit {
    /**
     * Only registers the items; each tile lambda runs later, when the grid composes that index. An
     * empty list registers zero items and the grid stays empty.
     */
    override fun invoke(lazyGrid: LazyGridScope) {
        val count = items.size
        lazyGrid.items(count = count) { index ->
            val item = items[index]
            // Sits inside the item content, so it logs again on every composition of the tile, not
            // once per category.
            AppLogger.debug("Base Library", "Image --- ${item.imageUrl}")
            // Overlay tile: image, colour layer and centred name are stacked in one Box, while the
            // else branch puts the image above the name in a Column.
            if (view.textInside) {
                // Text is drawn over the image inside the tile.
                Box(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .applyShimmer()
                        .background(Color.Transparent, view.imageShape)
                        .clip(view.imageShape)
                        .aspectRatio(view.imageRatio)
                        .clickable(onClick = { AMSCategoryComposeView.onItemClick(view, item) }),
                ) {
                    // With showImage false no image is requested, but the colour layer and name
                    // still draw, which keeps the tile's shape and ratio.
                    if (view.showImage) {
                        // ContentScale.Crop fills the ratio box and cuts off whatever overflows,
                        // and the image repeats the tile's click handler.
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = item.imageUrl,
                                placeholder = painterResource(placeholderId),
                                error = painterResource(placeholderId),
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Transparent, view.imageShape)
                                .aspectRatio(view.imageRatio)
                                .clip(view.imageShape)
                                .clickable(onClick = { AMSCategoryComposeView.onItemClick(view, item) }),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // Box children draw in declaration order, so this tileBackColor layer sits
                    // over the image and tints it; an opaque colour hides the image.
                    Box(
                        modifier = Modifier
                            .background(view.tileBackColor, view.imageShape)
                            .clip(view.imageShape)
                            .aspectRatio(view.imageRatio),
                    )
                    // Declared last so it draws on top of the colour layer; a null name shows as
                    // empty text.
                    Text(
                        text = item.name ?: "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
                        color = view.textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = textStyle,
                    )
                }
            } else {
                // Without an image the name gets 50dp top padding, so it sits 66dp below the tile
                // edge once the Box's 16dp is added; with an image that shrinks to 6dp.
                var textPadding = PaddingValues(start = 0.dp, top = 50.dp, end = 10.dp, bottom = 10.dp)
                if (view.showImage) {
                    textPadding = PaddingValues(start = 3.dp, top = 6.dp, end = 3.dp, bottom = 0.dp)
                }
                // The whole tile is clickable, so taps on the name or padding also reach
                // onItemClick.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .applyShimmer()
                        .clickable(onClick = { AMSCategoryComposeView.onItemClick(view, item) }),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                    ) {
                        if (view.showImage) {
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = item.imageUrl,
                                    placeholder = painterResource(placeholderId),
                                    error = painterResource(placeholderId),
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Transparent, view.imageShape)
                                    .aspectRatio(view.imageRatio)
                                    .clickable(onClick = { AMSCategoryComposeView.onItemClick(view, item) })
                                    .clip(view.imageShape),
                                contentScale = ContentScale.Crop,
                            )
                        }
                        // Capped at three lines; longer names end in an ellipsis.
                        Text(
                            text = item.name ?: "",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(textPadding),
                            color = view.textColor,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = textStyle,
                        )
                    }
                }
            }
        }
    }
}
