package app.style

import androidx.compose.ui.graphics.Color
import theme.FillColor

/**
 * Reads the settings' colour objects into the colours the screens draw with.
 */
object StyleHelper {
    /** Keeps the stops whose hex parses; null when none is left. */
    fun toColor(data: FillColor?): FillColor? =
        data?.colors?.filter { parse(it.hex) != null }?.takeIf { it.isNotEmpty() }?.let { FillColor(it) }

    fun toTextStyle(data: FillColor?): FillColor? = toColor(data)

    fun toTextStyleFromHex(colorHex: String) = FillColor(listOf(ColorItem(colorHex)))

    /** A hex colour as a Compose colour, or null when it doesn't parse. */
    fun parse(hex: String?): Color? =
        try { Color(android.graphics.Color.parseColor(hex)) } catch (e: Exception) { null }
}
