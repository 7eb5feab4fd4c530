package app.ui.common

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.style.StyleHelper
import theme.FillColor

object ButtonBrushes {
    /** One stop gives a solid brush, several a horizontal gradient; none gives light grey. */
    fun create(fill: FillColor?): Brush {
        val colors = fill?.colors.orEmpty().mapNotNull { StyleHelper.parse(it.hex) }
        return when {
            colors.size > 1 -> Brush.horizontalGradient(colors)
            colors.size == 1 -> SolidColor(colors[0])
            else -> SolidColor(Color.LightGray)
        }
    }
}
