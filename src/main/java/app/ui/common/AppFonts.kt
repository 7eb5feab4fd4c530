/*
 * Keeps the app's shared typography and two greys in one singleton: font families built from
 * bundled font resources, aliases that point the default, primary and button fonts at Axiforma,
 * and Compose colours parsed from hex strings.
 */
package app.ui.common

import android.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.fenromex.app34559.R

/**
 * Being a Kotlin object, its values are built once, the first time any member is read, and are
 * then shared by every caller.
 */
object AppFonts {

    // =========================================
    // ✅ Common font sizes
    // =========================================
    val fontSize = 12f

    // =========================================
    // ✅ Poppins Font Family
    // =========================================
    val poppinsFont = FontFamily(
        Font(R.font.poppinslight, FontWeight.Light),
        Font(R.font.poppinsregular, FontWeight.Normal),
        Font(R.font.poppinsmedium, FontWeight.Medium),
        Font(R.font.poppinssemibold, FontWeight.SemiBold)
    )

    // =========================================
    // ✅ Segoe UI Font Family
    // =========================================
    val segoeUiFont = FontFamily(
        Font(R.font.segoe_ui, FontWeight.Medium),
        Font(R.font.segoe_ui_bold, FontWeight.SemiBold)
    )

    // =========================================
    // ✅ Axiforma Font Family
    // =========================================
    val axiformaFont: FontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Medium),
        Font(R.font.axiforma_bold, FontWeight.SemiBold)
    )

    // =========================================
    // ✅ Default + Primary fonts
    // =========================================
    val defaultFont: FontFamily = axiformaFont
    /**
     * Reads defaultFont during object initialisation, so it must stay below defaultFont; moved
     * above it, it would read a not yet initialised value.
     */
    val primaryFont: FontFamily = defaultFont
    /**
     * Also an alias of defaultFont, so changing defaultFont changes body, primary and button text
     * together.
     */
    val buttonFont: FontFamily = defaultFont

    // =========================================
    // ✅ Font resource of the default font
    // =========================================
    val defaultFontRes: Int = R.font.axiforma_regular

    /**
     * android.graphics.Color parses the hex into an ARGB int, which the Compose Color constructor
     * wraps; a six-digit hex has no alpha, so the result is opaque.
     */
    val colorGreyLight = androidx.compose.ui.graphics.Color(Color.parseColor("#b0b0b0"))
    /**
     * Same conversion as above, giving an opaque lighter grey.
     */
    val colorStrikeLine = androidx.compose.ui.graphics.Color(Color.parseColor("#cfcfcf"))
}
