package app.ui.common

import android.graphics.Color
import b0.h1_2
import com.fenromex.app34559.R
import j1.x_2
import k2.b0_2
import k2.r_2
import k2.s

/**
 * defaultFontRes names axiforma_regular directly and does not follow defaultFont, so switching the
 * default family means updating both.
 */
object AppFonts {

    // =========================================
    // ✅ Common font sizes
    // =========================================
    val fontSize = 12f

    // =========================================
    // ✅ Poppins Font Family
    // =========================================
    val poppinsFont = h1_2.b(
        r_2.a(R.font.poppinslight, b0_2.q),
        r_2.a(R.font.poppinsregular, b0_2.r),
        r_2.a(R.font.poppinsmedium, b0_2.s),
        r_2.a(R.font.poppinssemibold, b0_2.t)
    )

    // =========================================
    // ✅ Segoe UI Font Family
    // =========================================
    val segoeUiFont = h1_2.b(
        r_2.a(R.font.segoe_ui, b0_2.s),
        r_2.a(R.font.segoe_ui_bold, b0_2.t)
    )

    // =========================================
    // ✅ Axiforma Font Family
    // =========================================
    val axiformaFont: s = h1_2.b(
        r_2.a(R.font.axiforma_regular, b0_2.s),
        r_2.a(R.font.axiforma_bold, b0_2.t)
    )

    // =========================================
    // ✅ Default + Primary fonts
    // =========================================
    val defaultFont: s = axiformaFont
    /**
     * primaryFont aliases defaultFont, which aliases axiformaFont, so changing defaultFont changes
     * both.
     */
    val primaryFont: s = defaultFont

    // =========================================
    // ✅ Font resource of the default font
    // =========================================
    val defaultFontRes: Int = R.font.axiforma_regular

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, so a bad literal
     * here fails on first access to AppFonts.
     */
    val colorGreyLight = x_2.b(Color.parseColor("#b0b0b0"))
    val colorStrikeLine = x_2.b(Color.parseColor("#cfcfcf"))
}
