/*
 * Declares the two taps a category row reports: a tap on the item and a tap on its arrow.
 */
package app.tags.compose

import app.pagelist.Category

interface CategoryActionListener {
    fun onItemClick(category: Category)
    fun onArrowClick(category: Category)
}
