/*
 * Shows the language screen: a title bar with a back button and composed content, both built
 * around one TitleBarState. The state's current language comes from the stored chosen name, then
 * the stored default name, then the device language. This fragment is set as the state's sheet
 * callback. Its showLanguageSheet opens a LanguageBottomSheet and attaches a
 * LanguageConfirmListener. On confirm, that listener saves the chosen name, title and locale code
 * and starts EmptyActivity. On cancel, it only runs the cancel callback.
 */
package app.fullview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import java.util.Locale
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButton
import app.prefs.CmsPreferences
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.activities.EmptyActivity
import a3.LanguageSettings
import i7.LanguageContent
import i7.LanguageSheetCallback
import i7.TitleBarActionListener
import i7.TitleBarState
import app.base.BaseFragment
import lc.LanguageBinding
import app.cms.ApiServiceFactory
import app.repository.AppRepository
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import app.dialogs.PagesDialogListener
import app.viewmodel.SplashViewModel

class LanguageFragment :
    BaseFragment<SplashViewModel, LanguageBinding, AppRepository>(),
    Animation.AnimationListener,
    TitleBarListener,
    LanguageSheetCallback {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): LanguageBinding =
        LanguageBinding.inflate(
            inflater,
            container,
            false,
        )

    override fun createRepository(): AppRepository =
        AppRepository(
            ApiServiceFactory.createService(),
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val state = TitleBarState()
        state.sheetCallback = this
        state.leftButton = LeftButton.BACK
        state.heading = resources.getString(R.string.language)
        // "0" is what getString returns when nothing is saved under "languageName", so the check
        // below treats "0" as unset.
        state.language =
            requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("languageName", "0")
                .toString()
        // The fallback runs in order: chosen name, then "defLanguageName", then the device
        // language. With neither key saved, both reads give "0" and the device locale's language
        // is used.
        if (state.language == "0") {
            val languageName =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("defLanguageName", "0")
                    .toString()
            state.language =
                if (languageName == "0") {
                    defaultLanguageCode()
                } else {
                    languageName
                }
        }

        // The state's button was set to BACK just above; NONE only covers a null value.
        binding.amsLanguageView.amsTitleBar.setLeftButton(
            state.leftButton ?: LeftButton.NONE,
        )
        binding.amsLanguageView.amsTitleBar.setTitleBarHeading(state.heading)
        // Title bar actions go through a listener built on the same state object the composed
        // content receives.
        binding.amsLanguageView.amsTitleBar.setTitleBarListener(TitleBarActionListener(state))
        binding.amsLanguageView.amsComposeView.setContent {
            // A LanguageContent is built from the language view and the state, then invoked inside
            // the composition.
            LanguageContent(binding.amsLanguageView, state)()
        }
    }

    override fun onDetachedCleanup() {
    }

    /** The device's language (e.g. "en"), the current one while none was chosen or given as default. */
    fun defaultLanguageCode(): String = Locale.getDefault().language

    override fun onLanguageSheetOpened() {
    }

    override fun onLanguageSheetClosed() {
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onRightButtonClick(typeAction: RightButton) {
    }

    override fun onLeftButtonClick(typeButton: LeftButton) {
        // The back button is passed, with this fragment, to handleLeftButton.
        handleLeftButton(typeButton, this)
    }

    override fun onLanguageError(message: String?) {
    }

    /** Shows the language bottom sheet and handles the user's choice */
    override fun showLanguageSheet(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onLanguageChangeCancel: () -> Unit,
        onLanguageChangeConfirm: () -> Unit,
    ) {
        // The sheet's arguments carry "bottom_sheet" set to "language".
        val sheet = LanguageBottomSheet().apply {
            arguments = Bundle().apply {
                putString("bottom_sheet", "language")
            }
        }
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)

        // The dismiss listener is attached only after show() has been called on the sheet.
        sheet.dismissListener =
            LanguageConfirmListener(
                onLanguageChangeConfirm = onLanguageChangeConfirm,
                sheet = sheet,
                languageName = languageName,
                fragment = this,
                languageTitle = languageTitle,
                languageCode = languageCode,
                onLanguageChangeCancel = onLanguageChangeCancel,
            )
    }

    /**
     * Connects the sheet's confirm and cancel events to the two callbacks passed into
     * showLanguageSheet. It keeps the fragment so it can reach a context for saving preferences
     * and starting the next activity.
     */
    class LanguageConfirmListener(
        private val onLanguageChangeConfirm: () -> Unit,
        private val sheet: LanguageBottomSheet,
        private val languageName: String,
        private val fragment: LanguageFragment,
        private val languageTitle: String,
        private val languageCode: String,
        private val onLanguageChangeCancel: () -> Unit,
    ) : PagesDialogListener {
        override fun onConfirmed() {
            // The caller's confirm callback runs first, before the sheet closes or anything is
            // saved.
            onLanguageChangeConfirm()

            // This listener is removed from the sheet before dismiss() is called on it.
            this.sheet.dismissListener = null
            this.sheet.dismiss()
            // The chosen name is kept in LanguageSettings and also saved under "languageName",
            // which is the key onViewCreated reads first.
            LanguageSettings.selectedLanguage = languageName
            CmsPreferences.save(
                fragment.requireContext(),
                languageName,
                "languageName",
            )
            CmsPreferences.save(
                fragment.requireContext(),
                languageTitle,
                "languageTitle",
            )
            // Only the text before the first hyphen is kept: "pt-BR" is saved as "pt", and a code
            // with no hyphen is saved whole.
            CmsPreferences.save(
                fragment.requireContext(),
                languageCode.split("-")[0],
                "langLocal",
            )
            // EmptyActivity is started without finishing the current activity here.
            fragment.startActivity(
                Intent(
                    fragment.requireContext(),
                    EmptyActivity::class.java,
                ),
            )
        }

        override fun onCancelled() {
            // Cancelling saves nothing here and only runs the caller's cancel callback.
            onLanguageChangeCancel()
        }
    }
}
