/*
 * Hosts the authentication screens in one container and stops the login service when the activity
 * is destroyed. The FromStartUp extra picks the first fragment: if it is absent or true, the
 * getting-started screen is added; if it is false, the container is replaced with the app list.
 */
package com.fenromex.app34559.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.fenromex.app34559.R
import com.fenromex.app34559.services.LoginService

import app.fullview.GettingStartedFragment
import app.fullview.MyAppsFragment

class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        var fromStartUp = true
        val bundle = intent.extras
        if (bundle != null) {
            try {
                if (bundle.containsKey("FromStartUp")) {
                    fromStartUp = bundle.getBoolean("FromStartUp")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed read falls back to the startup screen, just as when the extra is
                // missing.
                fromStartUp = true
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (fromStartUp) {
            transaction.add(R.id.container, GettingStartedFragment())
        } else {
            transaction.replace(R.id.container, MyAppsFragment())
        }
        transaction.commit()
    }

    override fun onDestroy() {
        val svcLogin = Intent(this, LoginService::class.java)
        // Only on Android O and later is the running-service list scanned and the login service
        // stopped; on earlier versions it is left running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LoginService::class.java.name == service.service.className) {
                    stopService(svcLogin)
                    break
                }
            }
        }
        super.onDestroy()
    }

}
