/*
 * Bootstraps the app's main activity. It starts Sentry error reporting tagged with an environment
 * name and installs a splash screen suited to the OS version. It then applies the stored language,
 * records the device ID and, if the intent carries credentials, connects the AMS client, before
 * adding a SplashFragment to the container. Order matters: the theme and splash installer run
 * before super.onCreate, and the language is applied before setContentView inflates the layout.
 */
package com.fenromex.app34559

import ams.AmsClient
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.fenromex.app34559.base.BaseActivity
import androidx.core.view.ViewCompat
import app.config.AppConfig
import insets.InsetsListener
import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import monitoring.MonitoringIntegration
import monitoring.PlayServicesDataIntegration
import splashscreen.SplashScreenCompat
import splashscreen.SplashScreenLegacy
import app.fullview.SplashFragment

class MainActivity : BaseActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var imagesGroup: Group

    @SuppressLint("HardwareIds")
    final override fun onCreate(savedInstanceState: Bundle?) {
        // Maps the configured environment to the name reported to Sentry; only "live" is renamed,
        // to "production", and every other value passes through unchanged.
        val environment = when (AppConfig.environment) {
            "live" -> "production"
            "test" -> "test"
            "stage" -> "stage"
            "dev" -> "dev"
            else -> AppConfig.environment
        }
        SentryAndroid.init(this,
            AndroidLogger(),
            Sentry.OptionsConfiguration<SentryAndroidOptions> {
                it.environment = environment
            }
        )
        Sentry.getCurrentHub().options.addIntegration(PlayServicesDataIntegration())
        Sentry.getCurrentHub().options.addIntegration(MonitoringIntegration())

        // The starting theme and splash installer must be set before super.onCreate; API levels
        // below S use the legacy installer.
        setTheme(R.style.Theme_App_Starting)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            SplashScreenLegacy(this).install()
        } else {
            SplashScreenCompat(this).install()
        }

        super.onCreate(savedInstanceState)
        val sharedPref = getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        // A missing key yields "0", which applyLanguage treats as a request to use the stored
        // default language.
        val lang = sharedPref.getString("langLocal", "0").toString()
        applyLanguage(lang)

        val simpleDeviceId: String = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        AppConfig.deviceId = simpleDeviceId
        try {
            // AMS is connected only when the AmsClientID and AmsClientSecret extras are both
            // non-empty; if the secret or environment extra is absent, the !! throws and the empty
            // catch leaves AMS unconfigured.
            if (intent != null && intent.extras != null && intent.extras!!.containsKey("AmsClientID")) {
                val clientId = intent.getStringExtra("AmsClientID")!!
                val clientSecret = intent.getStringExtra("AmsClientSecret")!!
                val env = intent.getStringExtra("AMSEnvironment")!!
                if (clientSecret.isNotEmpty() && clientId.isNotEmpty()) {
                    AmsClient.connect(this, clientId, clientSecret)
                    // The environment is changed only after connecting, so Sentry keeps the name
                    // it was initialised with above.
                    AppConfig.environment = env
                    AppConfig.amsConfigured = true
                }
            }
        } catch (e: Exception) {
        }
        setContentView(R.layout.activity_main)
        imagesGroup = findViewById(R.id.images_group)
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        val fragment = SplashFragment()
        // The fragment is added rather than replaced, and commit is asynchronous, so the splash
        // appears after onCreate returns.
        transaction.add(R.id.container, fragment)
        transaction.commit()
        // Get the root view and manually attach insets listener
        try {
            val rootView = findViewById<View>(android.R.id.content).rootView
            ViewCompat.setOnApplyWindowInsetsListener(rootView, InsetsListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
