/*
 * Describes a language by name, title and code; only isChecked is mutable.
 */
package com.fenromex.app34559.network.models

import androidx.annotation.Keep

@Keep
data class CustomerLanguageModel (
    val name: String,
    val title: String,
    val code: String,
    var isChecked: Boolean=false
        )
