/*
 * Draws one category row in a lazy list, picking the category by index. useAltLayout chooses
 * between a shimmered card on composeView's item background and a plain white row. Inside the alt
 * layout, showArrow chooses the order: name first and image last with no arrow, or image, name,
 * then an arrow. Taps on the card, image or name call AMSCategoryComposeView.onItemClick. The
 * arrow appears only when the category has children, and its tap goes to
 * composeView.categoryListener's onArrowClick. Colours, text style, image shape and ratio, and
 * compact spacing all come from composeView.
 */
package app.tags.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.fenromex.app34559.R
import app.logging.AppLogger
import app.ui.common.applyShimmer

/**
 * One instance serves every index, so all rows share this list, the layout flags and composeView.
 */
class CategoryItemsContent(
    private val categories: List<Category>,
    private val useAltLayout: Boolean,
    private val composeView: AMSCategoryComposeView,
    private val showArrow: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            // categories[index] is read directly, so index must lie in 0 until categories.size.
            // CategoryLazyColumnContent passes exactly that range, and any other index throws
            // before anything is drawn.
            val category = categories[index]

            if (useAltLayout) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .applyShimmer()
                        .background(Color.White)
                        .padding(
                            start = 0.dp,
                            top = if (index == 0) {
                                // Only the first row (index 0) gets 20dp above it; every later row
                                // gets 10dp. The list's top margin is therefore twice the gap
                                // between cards.
                                20.dp
                            } else 10.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                ) {

                    // In this branch the whole card is clickable and no arrow image is drawn. The
                    // arrow and onArrowClick exist only in the else branch, and only for
                    // categories with children.
                    if (showArrow) {
                        // Name first, image on the right
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(composeView.itemBackground, RoundedCornerShape(10.dp))
                                .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                                .clickable {
                                    // clickable comes after padding, so only the area inside the
                                    // card's padding answers taps. The padded band along the
                                    // card's edges does not.
                                    AMSCategoryComposeView.onItemClick(composeView, category)
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the name all the width the 70dp-tall image leaves
                            // over, so a long name wraps to three lines and then ellipsizes
                            // instead of pushing the image out. Non-compact mode adds 30dp above
                            // and below the name, which can make the text block, not the image,
                            // set the card's height.
                            Text(
                                modifier = Modifier
                                    .padding(
                                        if (composeView.isCompact) {
                                            PaddingValues(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                                        } else PaddingValues(start = 0.dp, top = 30.dp, end = 10.dp, bottom = 30.dp)
                                    )
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                text = category.name ?: "",
                                color = composeView.textColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = composeView.textStyle,
                            )
                            // The height is fixed first, and aspectRatio then derives the width:
                            // 70dp × imageRatio, so 1.5 gives 105dp. The grey background
                            // uses imageShape, so it matches the image outline.
                            AMSCategoryComposeView.TagRow(
                                composeView,
                                category,
                                Modifier
                                    .height(70.dp)
                                    .wrapContentWidth()
                                    .background(Color.LightGray, composeView.imageShape)
                                    .aspectRatio(composeView.imageRatio)
                                    .clickable {
                                        // The image has its own handler inside the clickable Row.
                                        // Both handlers call onItemClick with the same category,
                                        // so a tap on the image has the same effect whichever one
                                        // takes it.
                                        AMSCategoryComposeView.onItemClick(composeView, category)
                                    }
                                    .clip(composeView.imageShape)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    } else {
                        // Image first, then name and arrow
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(composeView.itemBackground, RoundedCornerShape(10.dp))
                                .padding(start = 10.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Same sizing as the trailing image above: 70dp tall, width from
                            // imageRatio.
                            AMSCategoryComposeView.TagRow(
                                composeView,
                                category,
                                Modifier
                                    .height(70.dp)
                                    .wrapContentWidth()
                                    .background(Color.LightGray, composeView.imageShape)
                                    .aspectRatio(composeView.imageRatio)
                                    .clickable {
                                        // This Row has no click handler of its own. Only the
                                        // image, the name and the arrow react to taps, and the
                                        // padding and gaps between them do not.
                                        AMSCategoryComposeView.onItemClick(composeView, category)
                                    }
                                    .clip(composeView.imageShape)
                                    .align(Alignment.CenterVertically)
                            )
                            // In compact mode, 16dp separates the name from the image and 20dp
                            // separates it from the arrow. In non-compact mode, the start padding
                            // drops to 0dp and 30dp goes above and below instead. Because padding
                            // precedes clickable, the name's tap area excludes that padding.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(
                                        if (composeView.isCompact) {
                                            PaddingValues(start = 16.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                                        } else PaddingValues(start = 0.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                                    )
                                    .clickable {
                                        AMSCategoryComposeView.onItemClick(composeView, category)
                                    }
                                    .weight(1f),
                                text = category.name ?: "",
                                color = composeView.textColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = composeView.textStyle,
                            )
                            // A null children list and an empty one both hide the arrow. Without
                            // it, the weighted name stretches to the card's end padding.
                            if (!category.children.isNullOrEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                                        .align(Alignment.CenterVertically)
                                ) {
                                    // The 14dp icon is tinted with textColor at half alpha, so it
                                    // follows composeView's text colour but reads as secondary to
                                    // the name.
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_arrow_next),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(14.dp)
                                            .align(Alignment.CenterEnd)
                                            .clickable {
                                                AppLogger.log("Base Library", "On Arrow Click")
                                                // categoryListener is nullable. With no listener
                                                // set, the tap only writes the log line.
                                                composeView.categoryListener?.onArrowClick(category)
                                            },
                                        colorFilter = ColorFilter.tint(composeView.textColor.copy(alpha = 0.5f))
                                    )
                                }
                            }
                        }
                    }
                }

            } else {
                // The non-alt layout always uses 20dp top padding, has a white Row background
                // instead of itemBackground, and has no shimmer.
                AppLogger.log("Base Library", "Inside layout1")
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(start = 0.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                ) {
                    // Unlike the alt layout, this Row has no inner padding and no click handler.
                    // The image sits flush at the start edge, and only the image, name and arrow
                    // take taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(10.dp))
                            .align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AMSCategoryComposeView.TagRow(
                            composeView,
                            category,
                            Modifier
                                .height(70.dp)
                                .wrapContentWidth()
                                .background(Color.LightGray, composeView.imageShape)
                                .aspectRatio(composeView.imageRatio)
                                .clickable {
                                    AMSCategoryComposeView.onItemClick(composeView, category)
                                }
                                .clip(composeView.imageShape)
                                .align(Alignment.CenterVertically)
                        )
                        // Compact mode puts 16dp on both sides of the name. Non-compact mode uses
                        // 0dp at the start, 16dp at the end, and 20dp above and below.
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(
                                    if (composeView.isCompact) {
                                        PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                                    } else PaddingValues(start = 0.dp, top = 20.dp, end = 16.dp, bottom = 20.dp)
                                )
                                .weight(1f)
                                .clickable {
                                    AMSCategoryComposeView.onItemClick(composeView, category)
                                },
                            text = category.name ?: "",
                            color = composeView.textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = composeView.textStyle,
                        )
                        // This uses the same rule as the alt layout: the arrow and its
                        // onArrowClick call appear only for categories with at least one child.
                        if (!category.children.isNullOrEmpty()) {
                            Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_arrow_next),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(14.dp)
                                        .align(Alignment.CenterEnd)
                                        .clickable {
                                            AppLogger.log("Base Library", "On Arrow Click")
                                            composeView.categoryListener?.onArrowClick(category)
                                        },
                                    colorFilter = ColorFilter.tint(composeView.textColor.copy(alpha = 0.5f))
                                )
                            }
                        }
                    }
                }
        }
    }
}
