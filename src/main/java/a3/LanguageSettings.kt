package a3

/** The language the user chose on the language screen in this run of the app ("" until one is chosen). */
object LanguageSettings {
    var selectedLanguage = ""
}

fun getSelectedLanguage(): String = LanguageSettings.selectedLanguage
