package theme

import app.style.ColorItem

/**
 * A colour setting's stops: one stop is a solid colour, several make a gradient.
 */
data class FillColor(val colors: List<ColorItem>? = null)
