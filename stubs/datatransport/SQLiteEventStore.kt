// Stands in for the package-private pieces of the datatransport runtime's SQLiteEventStore
// (com.google.android.datatransport.runtime.scheduling.persistence), which app.pagelist.CategoryListHandler
// implements and builds: the cursor function and a metadata entry (key, value).
package datatransport

object SQLiteEventStore {
    interface Function<T, U> {
        fun apply(input: T): U
    }

    data class Metadata(val key: String, val value: String)
}
