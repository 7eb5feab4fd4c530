// Stand-in for the page-list ad manager of an ad SDK (no ad SDK here): it reads the global ad switch from the
// stored settings and loads and shows no ad, so the page list's own ad chain and flags run.
package ads

import android.app.Activity
import app.cms.CmsSettingsManager

class AdManager(private val activity: Activity) {
    /** On when the settings hold an active ad unit. */
    fun isGlobalAdEnabled(): Boolean =
        CmsSettingsManager.instance?.loadSettings(activity)?.appMonetizationData?.any { it.adStatus == "active" } == true
}
