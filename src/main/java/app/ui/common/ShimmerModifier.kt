/*
 * Builds a modifier that paints a white gradient band which slides across the element forever,
 * used as a loading shimmer.
 */
package app.ui.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * composed gives each element its own remembered transition instead of one shared by every use of
 * the modifier.
 */
fun Modifier.shimmer(
    angle: Float,
    duration: Int,
    delay: Int
): Modifier = composed {
    // Alpha rises from 0.3 to 1.0 and back, so the brightest stop sits in the middle of the band.
    val shimmerColors = listOf(
        Color.White.copy(alpha = 0.3f),
        Color.White.copy(alpha = 0.5f),
        Color.White.copy(alpha = 1.0f),
        Color.White.copy(alpha = 0.5f),
        Color.White.copy(alpha = 0.3f)
    )

    val transition = rememberInfiniteTransition(label = "")
    // Runs linearly from 0 to duration plus delay within duration ms, then jumps back to 0; with
    // 1000 and 500 it travels 1500 px per second.
    val translateAnimation = transition.animateFloat(
        0f,
        (duration + delay).toFloat(),
        infiniteRepeatable(tween(duration, easing = LinearEasing), RepeatMode.Restart),
        "Shimmer loading animation"
    )

    // The band is delay pixels wide: at value 0 it spans x −500 to 0, at 1500 it spans 1000 to
    // 1500, so it starts and ends off its left edge.
    val start = Offset(translateAnimation.value - delay, 0f)
    // Using angle as the end's y slants the gradient, so a larger angle tilts the band more
    // steeply.
    val end = Offset(translateAnimation.value, angle)
    background(Brush.linearGradient(shimmerColors, start, end))
}
