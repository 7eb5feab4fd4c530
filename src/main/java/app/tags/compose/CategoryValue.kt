/*
 * Holds the display settings for the category screen as mutable fields, with value equality over
 * all thirteen of them. CategoryStateContent reads uiType to choose between list and grid.
 */
package app.tags.compose

import theme.FillColor
import app.style.ColorItem

/**
 * uiType defaults to 0, which CategoryStateContent draws as a list; a value of 1 draws a grid.
 */
class CategoryValue(@JvmField var uiType: Int = 0) {
    @JvmField var isInverted: Boolean = false
    @JvmField var hasBackground: Boolean = false
    @JvmField var isTextInSide: Boolean = false
    @JvmField var imageRatio: String? = null
    @JvmField var imageShape: String? = null
    /**
     * colCount and uiLayout are nullable but start at 0, and equals treats null and 0 as different
     * values.
     */
    @JvmField var colCount: Int? = 0
    @JvmField var uiLayout: Int? = 0
    @JvmField var backgroundColor: FillColor? = null
    @JvmField var imageOverlayColor: FillColor? = null
    @JvmField var tileBackColor: FillColor? = null
    @JvmField var textColor: ColorItem? = null
    @JvmField var showImage: Boolean = true

    /**
     * Compares every field using each field type's own equals, so two instances are equal only
     * when all thirteen settings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryValue) return false
        if (uiType != other.uiType) return false
        if (isInverted != other.isInverted) return false
        if (hasBackground != other.hasBackground) return false
        if (isTextInSide != other.isTextInSide) return false
        if (imageRatio != other.imageRatio) return false
        if (imageShape != other.imageShape) return false
        if (colCount != other.colCount) return false
        if (uiLayout != other.uiLayout) return false
        if (backgroundColor != other.backgroundColor) return false
        if (imageOverlayColor != other.imageOverlayColor) return false
        if (tileBackColor != other.tileBackColor) return false
        if (textColor != other.textColor) return false
        return showImage == other.showImage
    }

    /**
     * Folds the same thirteen fields with a multiplier of 31, counting null as 0 and booleans as 1
     * or 0. All defaults give 1, since only the last step, showImage true, adds anything. The
     * fields are mutable, so changing one after storing the instance in a hashed collection leaves
     * it under its old hash.
     */
    override fun hashCode(): Int {
        var result = uiType.hashCode()
        result = 31 * result + (if (isInverted) 1 else 0)
        result = 31 * result + (if (hasBackground) 1 else 0)
        result = 31 * result + (if (isTextInSide) 1 else 0)
        result = 31 * result + (imageRatio?.hashCode() ?: 0)
        result = 31 * result + (imageShape?.hashCode() ?: 0)
        result = 31 * result + (colCount?.hashCode() ?: 0)
        result = 31 * result + (uiLayout?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (imageOverlayColor?.hashCode() ?: 0)
        result = 31 * result + (tileBackColor?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (if (showImage) 1 else 0)
        return result
    }

    override fun toString(): String =
        "AMSCategoryValue(uiType=$uiType, isInverted=$isInverted, hasBackground=$hasBackground, " +
            "isTextInSide=$isTextInSide, imageRatio=$imageRatio, imageShape=$imageShape, colCount=$colCount, " +
            "uiLayout=$uiLayout, backgroundColor=$backgroundColor, imageOverlayColor=$imageOverlayColor, " +
            "tileBackColor=$tileBackColor, textColor=$textColor, showImage=$showImage)"
}
