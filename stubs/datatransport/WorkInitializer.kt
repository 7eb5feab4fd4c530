// Stands in for the datatransport runtime's WorkInitializer, whose event store and work scheduler
// are private there; app.pagelist.CategoryListHandler reads both. The store and scheduler are the
// runtime's own interfaces.
package datatransport

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

class WorkInitializer(val store: EventStore, val scheduler: WorkScheduler)
