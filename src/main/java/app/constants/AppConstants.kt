package app.constants

object AppConstants {
    /** Passed where no master token is at hand; the repository then uses the stored one. */
    const val START_INDEX = "0"
}
