package app.config

/**
 * App-wide configuration: the environment the app talks to and what it knows of the device.
 */
object AppConfig {
    /** "live" is the production CMS; any other value (e.g. "dev", "test") uses cms_base_url. */
    var environment = "live"
    /** Set from environment by EnvironmentHelper.applyEnvironment. */
    var baseUrl = ""
    var deviceId = ""
    var amsConfigured = false
    const val defaultLanguageTitle = "English"
}
