/*
 * Holds main pages keyed by integer in a mutable hash map.
 */
package app.pagelist

import java.util.HashMap

class PagesDialog() {
     val mainPages=HashMap<Int, Page>()
}
