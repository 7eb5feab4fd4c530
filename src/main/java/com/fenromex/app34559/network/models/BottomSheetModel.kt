/*
 * Holds the title, description and two button labels for a bottom sheet dialog.
 */
package com.fenromex.app34559.network.models

import androidx.annotation.Keep

@Keep
class BottomSheetModel {
    var dialogTitle: String? = null
    var dialogDescription: String? = null
    var negativeButtonText: String? = null
    var positiveButtonText: String? = null
}
