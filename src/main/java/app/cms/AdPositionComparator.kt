package app.cms

import com.fenromex.app34559.network.response.settingsResponse.AppMonetizationData

class AdPositionComparator : Comparator<AppMonetizationData> {
    override fun compare(p0: AppMonetizationData, p1: AppMonetizationData): Int {

        // Sorts ascending by ad_position converted to Int.
        return compareValues(p0.ad_position.toInt(), p1.ad_position.toInt())

    }
}
