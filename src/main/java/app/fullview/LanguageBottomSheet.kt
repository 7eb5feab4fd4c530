/*
 * Shows a confirmation bottom sheet for a language change, built with Compose inside a
 * ComposeView. Callers set model and dismissListener before the sheet is shown. onCreateView first
 * builds the button brush from the current theme, then composes renderContent only when the
 * "bottom_sheet" argument equals "language". renderContent takes the title, description and button
 * labels from model, falling back to string resources, and takes the confirm label colour from the
 * CMS settings. Both buttons and the closing of the dialog report to dismissListener.
 */
package app.fullview

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cms.CmsSettingsManager
import app.dialogs.PagesDialogListener
import app.theme.ThemeConfig
import app.ui.common.AppFonts
import app.ui.common.ButtonBrushes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenromex.app34559.R
import com.fenromex.app34559.network.models.BottomSheetModel

class LanguageBottomSheet : BottomSheetDialogFragment() {

    /**
     * Each text field of this model that is left null is replaced in renderContent by a string
     * resource, so a default instance still gives a complete sheet.
     */
    var model: BottomSheetModel = BottomSheetModel()
    /**
     * Must be assigned before the composition first reads it; onCreateView sets it before calling
     * setContent, so the Box background in renderContent always finds it initialised.
     */
    lateinit var btnBackgroundColor : Brush
    /**
     * Called on confirm, on cancel and from onDismiss. When it is null, the buttons only close the
     * sheet.
     */
    var dismissListener: PagesDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or the dialog theme would
        // not apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context).apply {
            // Ties the composition to the fragment's view lifecycle, so it is released when the
            // view is destroyed rather than when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // The brush is resolved once for each view creation, so a theme change during a
            // recomposition does not change it.
            val buttonBackground = ThemeConfig.current()
            btnBackgroundColor  = ButtonBrushes.create(buttonBackground)

            setContent {
                // A missing argument becomes an empty string. Any value other than "language"
                // leaves the composition empty, so the sheet opens with no content.
                val type = arguments?.getString("bottom_sheet") ?: ""
                if (type == "language") {
                    renderContent()
                }
            }
        }

        return composeView
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is notified before the framework finishes dismissing. Because dismiss()
        // also ends up here, a cancel tap reaches the listener through both onCancelled and
        // onDismissed.
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }

    @Composable
    fun renderContent() {
        // Only the top corners are rounded, so the sheet sits flush with the bottom edge of the
        // screen.
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ){
            Text(
                text = model.dialogTitle ?: getString(R.string.confirm_change),
                modifier = Modifier
                    .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp),
                fontFamily = AppFonts.defaultFont,
                color = colorResource(R.color.black_three),
                fontWeight = FontWeight.SemiBold,
                fontSize = 20.sp,
            )

            Text(
                text = model.dialogDescription?: getString(R.string.language_dialog_desc),
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                fontFamily = AppFonts.defaultFont,
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.Medium,
                fontSize = 12.sp,
            )

            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight 1f, so each one gets half the row width. Their 4.85dp
                // inner paddings together leave a 9.7dp gap between them.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .weight(1f)
                        .clickable(
                            onClick = {
                                dismiss()
                                dismissListener?.onCancelled()
                            }
                        )
                ) {
                    Text(
                        text = model.negativeButtonText ?: getString(R.string.cancel),
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        fontFamily = AppFonts.defaultFont,
                        color = colorResource(R.color.greyish),
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // The shared instance is created lazily the first time it is needed. Because this
                // runs inside a composable, the check and loadSettings run again on every
                // recomposition.
                if (CmsSettingsManager.instance == null) {
                    CmsSettingsManager.instance = (
                        CmsSettingsManager()
                    )
                }

                // The branch above guarantees instance is set at this point, so the non-null
                // assertion holds here.
                val cms = CmsSettingsManager.instance!!

                val serverSettings = cms.loadSettings(
                    context = requireContext()
                )


                // DarkGray is kept whenever the settings, any link in the chain or the colour list
                // is null or empty.
                var buttonTextColor : Color = Color.DarkGray

                // The server settings may override the button text colour with their first colour
                serverSettings?.appearance?.base_style?.button_text_color_object?.app_data?.colors?.let {
                    if (it.isNotEmpty()){
                        // Only the first colour is used. parseColor throws
                        // IllegalArgumentException for a hex string it cannot read, so a malformed
                        // value from the server would stop composition.
                        buttonTextColor  = Color(
                            android.graphics.Color.parseColor(
                                it.first().hex
                            )
                        )
                    }
                }

                val buttonTextStyle = TextStyle(
                    color = buttonTextColor,
                    fontFamily = AppFonts.buttonFont,
                    fontWeight = FontWeight.Medium,
                    fontSize = 16.sp
                )

                // Continue reports the confirmation to the listener, which dismisses the sheet; cancel
                // dismisses it and reports the cancellation. Without a listener both only dismiss.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, end = 0.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            brush = btnBackgroundColor,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .clickable(
                            onClick = {
                                dismissListener?.onConfirmed() ?: dismiss()
                            }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The label uses buttonTextStyle, so its colour follows the server setting.
                    // The cancel label instead keeps the fixed greyish resource colour.
                    Text(
                        text = model.positiveButtonText ?: getString(R.string.continu),
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        style = buttonTextStyle,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
