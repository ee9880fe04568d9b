package com.ixtadex.inspect4all

import android.accounts.AccountManager
import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Jobs 3, 4 and 13: from the start to the login, the token exchange and the device account. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    private fun onboarding(): Activity {
        // The splash screen is launched, then followed to the onboarding screen it opens.
        val splash = Phone.launch(Launch.SPLASH).get()
        return Phone.follow(splash)!!.get()
    }

    /**
     * The same label is tapped twice: once to open the form and once to send it. The method then
     * waits until the activity has asked to start another screen.
     */
    private fun logIn(activity: Activity, email: String) {
        compose.onNodeWithText(activity.getString(R.string.generic_action_log_in)).performClick()
        compose.onNodeWithText(activity.getString(R.string.generic_label_email)).performTextInput(email)
        compose.onNodeWithText(activity.getString(R.string.generic_label_password)).performTextInput("secret123")
        compose.onNodeWithText(activity.getString(R.string.generic_action_log_in)).performClick()
        Phone.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    }

    @Test
    fun logInExchangesTheTokenAndOpensSetup() {
        val activity = onboarding()
        logIn(activity, "inspector@example.com")
        // nextStartedActivity takes the intent out of the queue, which logIn only peeked at.
        assertEquals("com.ixtadex.inspect4all.launcher.activity.SetupActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        val accounts = AccountManager.get(activity).getAccountsByType(Phone.ACCOUNT_TYPE)
        // Exactly one account of the app's type exists, named by the email used to log in.
        assertEquals(listOf("inspector@example.com"), accounts.map { it.name })
    }
}
