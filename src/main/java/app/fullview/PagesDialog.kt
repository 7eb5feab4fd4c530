/*
 * A confirm dialog drawn entirely in Compose. onCreateView returns a ComposeView whose content
 * comes from DialogContentLambda for this dialog. DialogContent lays out a title and two buttons,
 * whose clicks are DismissAction and ConfirmAction bound to this dialog. The opener sets listener
 * before showing the dialog.
 */
package app.fullview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import app.dialogs.PagesDialogListener
import app.ui.common.AppFonts

/** Confirm dialog: its cancel button dismisses it, its confirm button reports to the listener. */
class PagesDialog : DialogFragment() {
    /**
     * The opener sets this before showing the dialog.
     */
    var listener: PagesDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment view's lifecycle is destroyed, not
            // when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DialogContentLambda(this@PagesDialog)() }
        }

    @Composable
    fun DialogContent() {
        // The content sits on a white panel with 16 dp padding.
        Column(Modifier.background(Color.White).padding(16.dp)) {
            // The title is the platform's generic alert title string, in the app's default font at
            // 20 sp.
            Text(
                text = stringResource(android.R.string.dialog_alert_title),
                fontFamily = AppFonts.defaultFont,
                fontWeight = FontWeight.SemiBold,
                fontSize = 20.sp,
            )
            // The buttons are right-aligned 20 dp below the title. Cancel comes first, so OK sits
            // at the far right.
            Row(Modifier.fillMaxWidth().padding(top = 20.dp), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = DismissAction(this@PagesDialog)) { Text(stringResource(android.R.string.cancel)) }
                TextButton(onClick = ConfirmAction(this@PagesDialog)) { Text(stringResource(android.R.string.ok)) }
            }
        }
    }
}
