// Stands in for OkHttp's okhttp3.internal.concurrent.Task: net.melroro.IdleConnectionCleaner overrides its run
// step as cleanUp(), where the real Task names it runOnce(). Only the members it calls.
package concurrent

abstract class Task(val name: String, val cancelable: Boolean) {
    /** Runs the task once; returns the delay in nanoseconds until the next run, or -1 for none. */
    abstract fun cleanUp(): Long
}
