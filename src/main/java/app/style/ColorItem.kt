package app.style

/**
 * One colour stop as a hex string, "#RRGGBB" or "#AARRGGBB".
 */
data class ColorItem(val hex: String = "#000000")
