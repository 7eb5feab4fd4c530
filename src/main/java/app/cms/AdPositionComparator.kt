/*
 * Sorts monetization entries by ad_position read as an integer, smallest first.
 */
package app.cms

import com.fenromex.app34559.network.response.settingsResponse.AppMonetizationData

class AdPositionComparator : Comparator<AppMonetizationData> {
    override fun compare(first: AppMonetizationData, second: AppMonetizationData): Int {

        // Values compare numerically after toInt, so position 2 comes before 10.
        return compareValues(first.ad_position.toInt(), second.ad_position.toInt())

    }
}
