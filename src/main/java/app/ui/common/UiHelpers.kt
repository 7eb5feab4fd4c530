/*
 * Gathers stateless conversions from style and text values into Compose colours, plain strings,
 * aspect ratios and shapes, most falling back to a fixed default instead of failing, plus a
 * modifier that applies the shimmer with fixed settings.
 */
package app.ui.common

import android.text.Html
import androidx.compose.ui.graphics.Color
import app.style.ColorItem
import app.style.StyleHelper
import theme.FillColor
import app.tags.compose.AspectRatioOvalShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * Shared UI helpers.
 */
object UiHelpers {

    /** A fill as one colour: its first stop (a gradient's start), transparent when it has none. */
    fun toComposeColor(fill: FillColor?): Color =
        StyleHelper.parse(fill?.colors?.firstOrNull()?.hex) ?: Color.Transparent

    /** A text colour stop; black when there is none. */
    fun stopToComposeColor(stop: ColorItem?): Color = StyleHelper.parse(stop?.hex) ?: Color.Black

    fun stripHtml(input: String?): String {
        // Null input is treated as empty text, so the result is then an empty string.
        val html = input ?: ""
        // Compact mode separates block elements with single newlines, and toString drops every
        // span, leaving plain text.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
    }

    /**
     * Common ratios come from a fixed table; any other "w:h" is divided, e.g. "21:9" gives
     * 2.3333333.
     */
    fun parseAspectRatio(value: String): Float {
        return when (value) {
            "16:9" -> 1.7777778f
            "4:3" -> 1.3333334f
            "3:4" -> 0.75f
            "9:16" -> 0.5625f
            "2:1" -> 2f
            else -> try {
                val w = value.split(":")[0]
                val h = value.split(":")[1]
                w.toFloat() / h.toFloat()
            } catch (e: Exception) {
                // Non-numeric parts ("a:b") or a missing colon ("5") throw inside the try, and the
                // ratio falls back to 1, a square.
                1f
            }
        }
    }

    /**
     * aspectRatio only affects "circle", which becomes an oval of that ratio; an unknown name
     * falls back to corners rounded at 20 percent, the same as "rounded_corner".
     */
    fun createShape(value: String, aspectRatio: Float): Shape {
        return when (value) {
            "circle" -> AspectRatioOvalShape(aspectRatio)
            "sharp_corner" -> RectangleShape
            "square" -> RectangleShape
            "rounded_corner" -> RoundedCornerShape(20)
            "soft_corner" -> RoundedCornerShape(10)
            else -> RoundedCornerShape(20)
        }
    }

    enum class Alignment { START, CENTER }

    val items = ArrayList<Any?>()
}

/**
 * Fixed settings for shimmer: a 500 px band sweeping 1500 px each second, with its gradient end
 * 270 px lower than its start.
 */
fun Modifier.applyShimmer(): Modifier = shimmer(
    angle = 270f,
    duration = 1000,
    delay = 500
)
