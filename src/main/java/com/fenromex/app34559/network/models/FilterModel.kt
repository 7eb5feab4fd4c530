/*
 * Holds two nullable string lists, one for category hashes and one for tag hashes.
 */
package com.fenromex.app34559.network.models

class FilterModel {
    var filterCategoryPostHashList:ArrayList<String>? = null
    var filterTagPostHashList:ArrayList<String>? = null
}
