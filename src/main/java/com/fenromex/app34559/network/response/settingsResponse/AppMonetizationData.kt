package com.fenromex.app34559.network.response.settingsResponse

import androidx.annotation.Keep

/**
 * One ad unit of the app's monetization settings; ad_position orders the units.
 */
@Keep
class AppMonetizationData {
    val ad_position: String = "0"
    val adStatus: String? = null
    val type: String? = null
    val androidAdUnitId: String? = null
}
