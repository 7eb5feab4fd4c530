/*
 * Holds one attribute's icon name, label and id, with its full value list and a separate selected
 * list.
 */
package com.fenromex.app34559.network.models

import com.fenromex.app34559.network.response.Values

class AttributeValues {
    var aIconName: String? = null
    var aLabel: String? = null
    var aId: String? = null
    var attributeList: ArrayList<Values> = arrayListOf()
    var selectedAttributeList: ArrayList<Values> = arrayListOf()
}
