/*
 * Builds an oval outline with a fixed width-to-height ratio, as large as fits inside the given
 * size and centred in it. createOutline finds which side limits the oval, gives that side the full
 * size, derives the other side from aspectRatio, and returns an oval path over those bounds as a
 * generic outline.
 */
package app.tags.compose

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class AspectRatioOvalShape(private val aspectRatio: Float) : Shape {

    override fun createOutline(
        size: Size, // The size of the composable
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val availableWidth = size.width
        val availableHeight = size.height

        var ovalWidth: Float
        var ovalHeight: Float

        // The height is the limit when the full width would need a taller oval than fits. For
        // example, 200×100 with ratio 1.5 gives 200/1.5 ≈ 133 > 100, so the oval is 150×100 with
        // left 25 and top 0.
        if (availableWidth / aspectRatio > availableHeight) {
            // Fit height, then calculate width
            ovalHeight = availableHeight
            ovalWidth = ovalHeight * aspectRatio
        } else {
            // Fit width, then calculate height
            ovalWidth = availableWidth
            ovalHeight = ovalWidth / aspectRatio
        }

        // Calculate the bounds of the oval to center it
        val left = (availableWidth - ovalWidth) / 2f
        val top = (availableHeight - ovalHeight) / 2f
        val right = (availableWidth + ovalWidth) / 2f
        val bottom = (availableHeight + ovalHeight) / 2f

        val path = Path()
        path.addOval(Rect(left, top, right, bottom))

        return Outline.Generic(path)
    }
}
