// Stands in for OkHttp's okhttp3.internal.concurrent.Task (whose run step is runOnce), with only
// the members net.melroro.IdleConnectionCleaner calls.
package concurrent

abstract class Task(val name: String, val cancelable: Boolean) {
    /** Runs the task once; returns the delay in nanoseconds until the next run, or -1 for none. */
    abstract fun cleanUp(): Long
}
