/*
 * Holds one composable lambda that draws a white, padded column of six shimmering grey bars.
 * PageItemComposable.content reuses it as the placeholder shown while page lists reload.
 */
package app.pagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.common.applyShimmer

object PageListComposables {
    /** Shimmering placeholder rows shown while the pages load again. */
    val refreshContent: @Composable () -> Unit = {
        Column(Modifier.fillMaxSize().background(Color.White).padding(20.dp)) {
            // Each of the six repeats places a 12 dp padded spacer before a 300 by 40 dp bar, so
            // the bars are evenly spaced.
            repeat(6) {
                Spacer(Modifier.padding(12.dp))
                // The clip comes before the background, so the grey fill gets the 2 dp rounded
                // corners.
                Spacer(Modifier.clip(RoundedCornerShape(2.dp)).background(Color.LightGray).size(300.dp, 40.dp).applyShimmer())
            }
        }
    }
}
