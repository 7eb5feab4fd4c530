package app.constants

object AppConstants {
    /** Passed where no master token is at hand; the repository then uses the stored one. */
    const val NO_MASTER_TOKEN = "0"
}
