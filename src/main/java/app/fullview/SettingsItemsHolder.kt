/*
 * Supplies an item lambda for lazy list `items` calls that draws a grey, rounded, shimmering
 * 100×100 dp placeholder tile; the item index is ignored, so every slot looks the same.
 */
package app.fullview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.common.applyShimmer

/**
 * Modifier order matters: padding comes first, so the 10 dp margin stays outside the clipped grey
 * area.
 */
object SettingsItemsHolder {
    // Shimmering placeholder tile for each list item
    val itemsLambda: @Composable LazyItemScope.(Int) -> Unit =
        { _ ->
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.LightGray)
                    .size(100.dp, 100.dp)
                    .applyShimmer()
            )
        }
}
