/*
 * Chooses the first screen from the stored auth state once the base class reports the endpoint
 * ready. State 1 opens the main screen, state 2 opens setup with this intent's extras forwarded,
 * and any other value opens onboarding.
 */
package com.ixtadex.inspect4all.installed.launcher

import android.content.Intent
import app.helper.endpoints.AppDataManager
import app.inject.HiltSplashBase
import com.ixtadex.inspect4all.OnboardingActivity
import com.ixtadex.inspect4all.installed.main.MainActivity
import com.ixtadex.inspect4all.launcher.activity.SetupActivity

class SplashActivity : HiltSplashBase() {


    override fun onEndpointReady() {
        val authState = AppDataManager.checkAuthState(this)

        when {
            authState == 1 -> startActivity(Intent(this, MainActivity::class.java))
            AppDataManager.checkAuthState(this) == 2 -> {
                val extras = intent.extras
                val startIntent = Intent(this, SetupActivity::class.java).apply {
                    extras?.let { putExtras(it) }
                }
                startActivity(startIntent)
            }
            else -> {
                val onboardingIntent = Intent(this, OnboardingActivity::class.java)
                startActivity(onboardingIntent)
            }
        }
        // Runs after every branch, so the splash is removed whichever screen opens.
        finish()
    }


}
