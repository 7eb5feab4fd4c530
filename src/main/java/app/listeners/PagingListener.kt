package app.listeners

/** Told by the apps paging source when the admin session is no longer accepted. */
interface PagingListener {
    fun logout()
}
