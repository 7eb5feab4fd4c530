package app.theme

import app.cms.CmsSettingsManager
import theme.FillColor

object ThemeConfig {
    /** The button colour of the loaded settings; null before settings are loaded. */
    fun current(): FillColor? =
        CmsSettingsManager.instance?.settings?.appearance?.base_style?.button_color_object?.app_data
}
