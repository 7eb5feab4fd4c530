/*
 * Orders Content items by ascending position, using compareValues to give a negative, zero or
 * positive result.
 */
package app.fullview

import com.fenromex.app34559.network.response.Content
import java.util.Comparator

class PositionComparator<T> : Comparator<Content> {
	override fun compare(first: Content, second: Content): Int {
		return compareValues(first.position, second.position)
	}
}
