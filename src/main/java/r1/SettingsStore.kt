package r1

import app.cms.CmsSettingsManager
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse

/** Makes settings read from storage the current settings of the shared CmsSettingsManager. */
object SettingsStore {
    fun save(settings: SettingsResponse) {
        if (CmsSettingsManager.instance == null) {
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        CmsSettingsManager.instance!!.settings = settings
    }
}
