/*
 * A navigation entry with optional title and link, holding child entries.
 */
package app.pagelist

import java.util.ArrayList

class NavItem {
    var title: String? = null
    var link: String? = null
    var children: ArrayList<NavItem> = ArrayList()
}
