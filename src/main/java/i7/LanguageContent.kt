/*
 * Renders the language list as a Compose lazy column with one selectable row per language. Each
 * row shows the title, the name and a radio mark. The list is read from the locally loaded
 * settings once and remembered. The marks follow a local selected state seeded from
 * state.language. Tapping an unmarked row only asks the sheet callback, and the confirm callback
 * is what moves the mark.
 */
package i7

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cms.CmsSettingsManager
import app.ui.common.AppFonts
import com.appmysite.baselibrary.language.AMSLanguageView

/**
 * The languages the settings' language add-on lists, the current one (state.language: a name, a code or
 * a code's language part) marked. Tapping another opens the confirm sheet through the state's callback; only a confirmation
 * makes it the current one.
 */
class LanguageContent(private val view: AMSLanguageView, private val state: TitleBarState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Creates the shared settings manager on first use, so the loadSettings call below always
        // has an instance.
        if (CmsSettingsManager.instance == null) {
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        // remember keeps the list across recompositions, so the settings are loaded once while
        // this content stays composed. A null anywhere in the chain gives an empty list and no
        // rows.
        val languages = remember {
            CmsSettingsManager.instance!!.loadSettings(view.context)
                ?.billing?.subscription_add_ons?.language_support_feature?.data.orEmpty()
        }
        // This local state lets the confirm callback recompose the rows; it is seeded from
        // state.language only on the first composition.
        var selected by remember { mutableStateOf(state.language) }
        LazyColumn {
            items(languages) { language ->
                val name = language.language_name ?: ""
                val code = language.language_code ?: ""
                // A missing title falls back to the name, so the row then shows the name in both
                // lines.
                val title = language.language_title ?: name
                // For example, with selected "pt", a row coded "pt-BR" is marked because its part
                // before "-" is "pt". A code without "-" is compared whole.
                val current = selected == name || selected == code || selected == code.substringBefore("-")
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = current) {
                            // Tapping the marked row does nothing, and no tap does anything while
                            // sheetCallback is null.
                            if (!current) {
                                // Cancel is an empty lambda, so the mark stays where it was.
                                // Confirm stores the name, not the code, in both state.language
                                // and selected.
                                state.sheetCallback?.showLanguageSheet(
                                    name,
                                    code,
                                    title,
                                    {},
                                    { state.language = name; selected = name },
                                )
                            }
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = title, fontFamily = AppFonts.defaultFont, fontSize = 16.sp, color = Color.Black)
                        Text(text = name, fontFamily = AppFonts.defaultFont, fontSize = 12.sp, color = Color.Gray)
                    }
                    // With onClick null, the row's selectable modifier handles the tap, so tapping
                    // the button or the row has the same effect.
                    RadioButton(selected = current, onClick = null)
                }
            }
        }
    }
}
