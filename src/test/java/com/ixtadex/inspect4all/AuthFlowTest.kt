/*
 * Runs the Compose sign-in, registration and required-action screens under Robolectric. Each test
 * enters at the splash launch and follows it to onboarding. Tests first change the server's store
 * (user actions, packs, sessions, token lifetime), then act through Compose nodes found by their
 * visible resource strings, then check the store, its request log, toasts, the next started
 * activity and the AccountManager accounts. Flows that finish are judged by SetupActivity
 * starting, most also by the one account added. Where a login must not finish, tests check what
 * did not happen: no started activity, no account, or no request of a given kind.
 */
package com.ixtadex.inspect4all

import android.accounts.AccountManager
import android.app.Activity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Jobs 3, 5, 6, 9-12: the Compose auth flow from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthFlowTest {
    /**
     * An empty compose rule starts no activity of its own. Its node lookups act on the Compose
     * content of whichever activity Phone has launched, which is why each test launches one
     * itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * This is a getter, so standIn.server is read at each use rather than once when the test
     * instance is built.
     */
    private val server get() = standIn.server

    /**
     * Launches the splash activity and returns the activity it leads to. The !! fails the test at
     * once if Phone.follow gives null.
     */
    private fun onboarding(): Activity = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()

    private fun shot(activity: Activity, name: String) {
        // Waiting for idle first means the screenshot shows the settled composition, not a frame
        // in the middle of recomposing.
        compose.waitForIdle()
        // The topmost window: a Compose dialog has its own window above the activity's.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<*>
        // If no window view is listed, or the last entry is not a View, the activity's decor view
        // is saved instead. Names get an auth- prefix, so shot(activity, "sms") saves auth-sms.
        Screenshots.save(views.lastOrNull() as? android.view.View ?: activity.window.decorView, "auth-$name")
    }

    /**
     * Finds the field by its label text. This works only while that label is shown and matches
     * exactly one node; a second match fails the lookup.
     */
    private fun type(activity: Activity, label: Int, text: String) =
        compose.onNodeWithText(activity.getString(label)).performTextInput(text)

    private fun click(activity: Activity, label: Int) = compose.onNodeWithText(activity.getString(label)).performClick()

    private fun logIn(activity: Activity, email: String, password: String = Phone.PASSWORD) {
        // Log in is used for both steps: this first click opens the form from onboarding, and the
        // last click submits it.
        click(activity, R.string.generic_action_log_in)
        type(activity, R.string.generic_label_email, email)
        type(activity, R.string.generic_label_password, password)
        click(activity, R.string.generic_action_log_in)
    }

    /** Onboarding, then the login form sent for [email], until the screen shows the text [shown]. */
    private fun logInUntil(email: String, shown: Int): Activity {
        val activity = onboarding()
        logIn(activity, email)
        // waitForText returns false if the text never appears, so the assertion stops a test whose
        // login led to another screen.
        assertTrue(waitForText(activity.getString(shown)))
        return activity
    }

    /** The app shows a toast; it says [expected]. */
    private fun assertToast(expected: String) {
        // This waits for any toast and only then compares the latest one. A toast left from
        // earlier in the test would satisfy the wait at once.
        assertTrue(Phone.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(expected, ShadowToast.getTextOfLatestToast())
    }

    /**
     * peekNextStartedActivity looks without taking the intent, which leaves it for startedSetup to
     * read.
     */
    private fun waitForStart(activity: Activity) = Phone.waitFor { shadowOf(activity).peekNextStartedActivity() != null }

    private fun startedSetup(activity: Activity): Boolean {
        waitForStart(activity)
        // The wait's result is ignored. nextStartedActivity takes the intent, and if nothing
        // started it is null, so the comparison is false.
        return shadowOf(activity).nextStartedActivity?.component?.className ==
            "com.ixtadex.inspect4all.launcher.activity.SetupActivity"
    }

    /**
     * Only account names of Phone.ACCOUNT_TYPE are returned. Tests compare them as a list, so a
     * second account fails the equality.
     */
    private fun accounts(activity: Activity) =
        AccountManager.get(activity).getAccountsByType(Phone.ACCOUNT_TYPE).map { it.name }

    private fun waitForText(text: String) = Phone.waitFor {
        // By default hasText matches the whole text, not a substring, and the count is 0 until
        // such a node exists, so waitFor polls until one appears.
        compose.onAllNodesWithTextCount(text) > 0
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    @Test
    fun registerWithAChosenIntroductionPackLogsInTheNewUser() {
        // This adds a second pack beside the one the test picks, so the list offers a real choice.
        // The chosen pack must already be in the store, or the wait below fails.
        server.store().introductionPacks.add(standin.Store.IntroductionPack().apply {
            id = "pack-empty"; name = "Blank start"; description = "No forms yet."
        })
        val activity = onboarding()
        shot(activity, "onboarding")
        // On onboarding, Register leads to the pack list first. The form with the first-name field
        // appears only after a pack is tapped.
        click(activity, R.string.generic_action_register)
        assertTrue(waitForText("Safety starter pack"))
        shot(activity, "introduction-packs")
        compose.onNodeWithText("Safety starter pack").performClick()
        assertTrue(waitForText(activity.getString(R.string.generic_label_firstname)))
        type(activity, R.string.generic_label_firstname, "Nora")
        type(activity, R.string.generic_label_lastname, "Newcomer")
        type(activity, R.string.generic_label_organization, "Newcomer BV")
        type(activity, R.string.generic_label_email, "nora@example.com")
        type(activity, R.string.generic_label_password, "welcome1")
        shot(activity, "register")
        // The same label now submits the form.
        click(activity, R.string.generic_action_register)
        assertTrue(startedSetup(activity))
        val user = server.store().userByEmail("nora@example.com")
        val org = server.store().organizations[user.organizationId]!!
        assertEquals("Newcomer BV", org.name)
        // The new organisation's forms must be exactly those of the chosen pack, and none from the
        // added pack.
        assertEquals(listOf("Ladder inspection"),
            server.store().forms.values.filter { it.organizationId == org.id }.map { it.name })
        assertEquals(listOf("nora@example.com"), accounts(activity))
    }

    @Test
    fun forgotPasswordSendsTheRequestAndConfirms() {
        val activity = onboarding()
        click(activity, R.string.generic_action_log_in)
        click(activity, R.string.view_launch_login_action_forgot)
        type(activity, R.string.generic_label_email, "inspector@example.com")
        click(activity, R.string.view_launch_forgot_action_request)
        assertTrue(waitForText(activity.getString(R.string.view_launch_forgot_success)))
        shot(activity, "forgot-password")
        // The request list must hold the typed address once, so a repeated or missing request
        // fails.
        assertEquals(listOf("inspector@example.com"), server.store().passwordRequests)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        val activity = onboarding()
        logIn(activity, "inspector@example.com", "wrong-password")
        // The expected toast is the string that the InvalidCredentials error code points to.
        assertToast(activity.getString(com.ixtadex.inspect4all.common.api.v3.model.auth.response.ErrorCode.InvalidCredentials.stringId))
        // The forgot-password link still being present shows the login form is still on screen.
        compose.onNodeWithText(activity.getString(R.string.view_launch_login_action_forgot)).assertExists()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(accounts(activity).isEmpty())
    }

    @Test
    fun emptyEmailIsRefused() {
        val activity = onboarding()
        click(activity, R.string.generic_action_log_in)
        type(activity, R.string.generic_label_password, Phone.PASSWORD)
        // With no email typed, Log in is disabled. The check below confirms that no login request
        // reached the server either.
        compose.onNodeWithText(activity.getString(R.string.generic_action_log_in)).assertIsNotEnabled()
        assertTrue(server.store().requestLog.none { it.contains("loginuser") })
    }

    @Test
    fun smsCodeFromTheLoginReplyIsSentAndVerified() {
        // For this user, the login reply leads to the SMS step, whose field carries the
        // placeholder label.
        val activity = logInUntil("supervisor@example.com", R.string.view_auth_action_sms_placeholder)
        // No code exists for user-sms until resend is pressed, hence the wait before the code is
        // read.
        compose.onNodeWithContentDescription("resend button").performClick()
        assertTrue(Phone.waitFor { server.store().lastTextMessageCode("user-sms") != null })
        shot(activity, "sms")
        type(activity, R.string.view_auth_action_sms_placeholder, server.store().lastTextMessageCode("user-sms"))
        click(activity, R.string.view_auth_action_verify)
        assertTrue(startedSetup(activity))
        assertEquals(listOf("supervisor@example.com"), accounts(activity))
    }

    private fun userWithActions(email: String, vararg actions: String) =
        server.store().userByEmail(email).also { it.actions.addAll(actions) }

    @Test
    fun oneTimeCodeFromTheLoginReplyIsVerified() {
        // The user needs a one-time code, fixed in the store, so the typed value is known. The
        // same placeholder field is used as in the SMS step.
        userWithActions("colleague@example.com", "verifyOtpCode").otpCode = "246810"
        val activity = logInUntil("colleague@example.com", R.string.view_auth_action_sms_placeholder)
        type(activity, R.string.view_auth_action_sms_placeholder, "246810")
        shot(activity, "otp")
        click(activity, R.string.view_auth_action_verify)
        assertTrue(startedSetup(activity))
        // The request log records method, path and status, so this proves the server accepted the
        // code.
        assertTrue(server.store().requestLog.any { it.startsWith("POST /mobileapi/v3/authorize/active/verifyotpcode -> 200") })
        assertEquals(listOf("colleague@example.com"), accounts(activity))
    }

    @Test
    fun forcedPasswordChangeSetsTheNewPasswordThenLogsIn() {
        userWithActions("colleague@example.com", "changePassword")
        val activity = logInUntil("colleague@example.com", R.string.view_auth_action_changePassword_old)
        type(activity, R.string.view_auth_action_changePassword_old, Phone.PASSWORD)
        type(activity, R.string.view_auth_action_changePassword_new, "another456")
        type(activity, R.string.view_auth_action_changePassword_new_repeat, "another456")
        shot(activity, "change-password")
        click(activity, R.string.view_auth_action_change)
        assertTrue(startedSetup(activity))
        // The store now holds the new password, and Phone.PASSWORD was the old one.
        assertEquals("another456", server.store().userByEmail("colleague@example.com").password)
    }

    @Test
    fun wrongSmsOrOneTimeCodeIsRefusedAndNoSetupStarts() {
        // The supervisor is asked for an SMS code first, then the one-time code. Both steps use
        // the same field label.
        userWithActions("supervisor@example.com", "verifyOtpCode").otpCode = "246810"
        val activity = logInUntil("supervisor@example.com", R.string.view_auth_action_sms_placeholder)
        val invalid = activity.getString(R.string.view_auth_sms_error_invalidCode)
        compose.onNodeWithContentDescription("resend button").performClick()
        assertTrue(Phone.waitFor { server.store().lastTextMessageCode("user-sms") != null })
        val right = server.store().lastTextMessageCode("user-sms")
        // A code sure to be wrong: 000000, or 111111 when the right code happens to be 000000.
        type(activity, R.string.view_auth_action_sms_placeholder, if (right == "000000") "111111" else "000000")
        click(activity, R.string.view_auth_action_verify)
        assertTrue(Phone.waitFor { ShadowToast.getTextOfLatestToast() == invalid })
        // After the reset, the later wait for the same text needs a new toast rather than this
        // one.
        ShadowToast.reset()
        // the field shows its label only while empty: it is the one text field
        compose.onNode(hasSetTextAction()).performTextReplacement(right)
        click(activity, R.string.view_auth_action_verify)
        assertTrue(Phone.waitFor { server.store().requestLog.any { it.contains("verifytextmessagecode -> 200") } })
        // The SMS step passed, so the placeholder now belongs to the one-time-code step.
        assertTrue(waitForText(activity.getString(R.string.view_auth_action_sms_placeholder)))
        // 135790 differs from the stored 246810, so the server answers 400.
        type(activity, R.string.view_auth_action_sms_placeholder, "135790")
        click(activity, R.string.view_auth_action_verify)
        assertTrue(Phone.waitFor { ShadowToast.getTextOfLatestToast() == invalid })
        assertTrue(server.store().requestLog.any { it.startsWith("POST /mobileapi/v3/authorize/active/verifyotpcode -> 400") })
        // Passing one step of two is not enough: nothing started and no account was added.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(accounts(activity).isEmpty())
    }

    @Test
    fun forcedPasswordChangeWithAWrongOldPasswordIsRefused() {
        userWithActions("colleague@example.com", "changePassword")
        val activity = logInUntil("colleague@example.com", R.string.view_auth_action_changePassword_old)
        type(activity, R.string.view_auth_action_changePassword_old, "not-my-password")
        type(activity, R.string.view_auth_action_changePassword_new, "another456")
        type(activity, R.string.view_auth_action_changePassword_new_repeat, "another456")
        click(activity, R.string.view_auth_action_change)
        assertToast(activity.getString(R.string.view_auth_action_changePassword_old_wrong))
        assertNull(shadowOf(activity).nextStartedActivity)
        // The stored password is unchanged, so the failed change left the old one in place.
        assertEquals(Phone.PASSWORD, server.store().userByEmail("colleague@example.com").password)
        assertTrue(accounts(activity).isEmpty())
    }

    @Test
    fun continuingPastRevokeEndsTheOtherSessions() {
        userWithActions("colleague@example.com", "revokeActiveSessions")
        val store = server.store()
        // This is a live session of the same user from elsewhere; its expiresAt is one hour
        // (3,600,000 ms) ahead.
        val other = standin.Store.Session().apply {
            accessToken = "other-device-access"; refreshToken = "other-device-refresh"; userId = "user-colleague"
            organizationId = store.mainOrganizationId
            expiresAt = System.currentTimeMillis() + 3_600_000; refreshExpiresAt = expiresAt
        }
        // Both token maps are filled under the store's lock, so the session appears in both
        // together.
        synchronized(store) { store.accessTokens[other.accessToken] = other; store.refreshTokens[other.refreshToken] = other }
        val activity = logInUntil("colleague@example.com", R.string.view_launch_revoke_on_continue)
        shot(activity, "revoke")
        click(activity, R.string.generic_response_continue)
        assertTrue(startedSetup(activity))
        assertTrue(store.sessionsOf("user-colleague").none { it.accessToken == "other-device-access" })
        // Only the session of this login remains after continuing.
        assertEquals(1, store.sessionsOf("user-colleague").size)
    }

    @Test
    fun actionTheAppCannotDoButTheWebCanShowsTheWebNotice() {
        // The action is listed among webFallbackActions, which leads to the web notice rather than
        // the unsupported one.
        userWithActions("colleague@example.com", "verifyHardwareKey").webFallbackActions.add("verifyHardwareKey")
        val activity = logInUntil("colleague@example.com", R.string.view_auth_action_web_fallback)
        shot(activity, "web-fallback")
        click(activity, R.string.generic_action_close)
        // Close returns to the login form, as the forgot link shows.
        assertTrue(waitForText(activity.getString(R.string.view_launch_login_action_forgot)))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(accounts(activity).isEmpty())
    }

    @Test
    fun requiredActionNobodyCanDoShowsUnsupported() {
        // Without a web fallback, the same action shows the unsupported notice.
        userWithActions("colleague@example.com", "verifyHardwareKey")
        val activity = logInUntil("colleague@example.com", R.string.view_auth_action_unsupported)
        click(activity, R.string.generic_action_close)
        assertTrue(waitForText(activity.getString(R.string.view_launch_login_action_forgot)))
        assertNull(shadowOf(activity).nextStartedActivity)
        // No token request was made, so the login never completed.
        assertTrue(server.store().requestLog.none { it.startsWith("PUT /mobileapi/v3/token") })
    }

    @Test
    fun expiredAuthorizeTokenTimesOutBackToLogin() {
        // A lifetime of 0 seconds makes the authorize token expired by the time resend is pressed,
        // even though the login itself still reaches the SMS step.
        server.store().authorizeTokenSeconds = 0
        val activity = logInUntil("supervisor@example.com", R.string.view_auth_action_sms_placeholder)
        compose.onNodeWithContentDescription("resend button").performClick()
        assertToast(activity.getString(R.string.view_auth_token_timeout))
        assertTrue(waitForText(activity.getString(R.string.view_launch_login_action_forgot)))
        // No SMS was sent, since the expired token was refused first.
        assertTrue(server.store().textMessages.isEmpty())
    }

    @Test
    fun aGuestRegistersTheirOwnAddressFromTheDrawer() {
        // A Guest organisation makes the drawer show the register item once the requested syncs
        // have run.
        server.store().mainOrganization().type = "Guest"
        val main = Phone.signIn(compose).get() as androidx.fragment.app.FragmentActivity
        Phone.runRequestedSyncs(main)
        // single() fails the test unless exactly one drawer fragment is attached.
        val drawer = main.supportFragmentManager.fragments.filterIsInstance<app.menu.MainDrawerFragment>().single()
        assertTrue(Phone.waitFor { drawer.binding!!.registerItem.visibility == android.view.View.VISIBLE })
        drawer.binding!!.registerItem.performClick()
        // Robolectric only records the started intent. It is launched by hand with that intent so
        // the registration screen runs.
        val next = shadowOf(main).nextStartedActivity
        val activity = Phone.launch(next.component!!.className, next).get()
        // The form arrives prefilled with the signed-in user's address, so no email is typed.
        assertTrue(waitForText("inspector@example.com"))
        type(activity, R.string.generic_label_firstname, "Ines")
        type(activity, R.string.generic_label_lastname, "Pector")
        type(activity, R.string.generic_label_organization, "Pector BV")
        type(activity, R.string.generic_label_password, "welcome1")
        click(activity, R.string.generic_action_register)
        assertTrue(startedSetup(activity))
        val user = server.store().userByEmail("inspector@example.com")
        // Registering keeps the same user id and sets the typed password. The organisation is
        // renamed, and its type changes from Guest to Trial.
        assertEquals("user-inspector", user.id)
        assertEquals("welcome1", user.password)
        val org = server.store().organizations[user.organizationId]!!
        assertEquals("Pector BV" to "Trial", org.name to org.type)
        assertEquals(listOf("inspector@example.com"), accounts(activity))
    }

    private fun back(activity: Activity) {
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
    }

    @Test
    fun logInAfterBackFromRegisterOpensTheLoginForm() {
        val activity = onboarding()
        click(activity, R.string.generic_action_register)
        assertTrue(waitForText(activity.getString(R.string.generic_label_firstname)))
        back(activity)
        click(activity, R.string.generic_action_log_in)
        assertTrue(waitForText(activity.getString(R.string.view_launch_login_action_forgot)))
        // Letting Phone and Compose settle before counting ensures a zero means the sign-up form
        // is gone, not that the count was read too early.
        Phone.idle()
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithTextCount(activity.getString(R.string.generic_label_firstname)))
        // asked for on the login form, sign-up opens, and Back returns to the form
        click(activity, R.string.generic_action_register)
        assertTrue(waitForText(activity.getString(R.string.generic_label_firstname)))
        back(activity)
        // After Back the login form must show again, with no sign-up field left.
        assertTrue(waitForText(activity.getString(R.string.view_launch_login_action_forgot)))
        assertEquals(0, compose.onAllNodesWithTextCount(activity.getString(R.string.generic_label_firstname)))
    }

    @Test
    fun secondLoginAfterBackFromTheSmsStepAsksForTheSmsCodeAgain() {
        val activity = logInUntil("supervisor@example.com", R.string.view_auth_action_sms_placeholder)
        back(activity)
        assertTrue(waitForText(activity.getString(R.string.view_launch_login_action_forgot)))
        // One click of Log in with nothing typed again brings back the SMS step. A fresh code has
        // to be sent and entered before setup starts.
        click(activity, R.string.generic_action_log_in)
        assertTrue(waitForText(activity.getString(R.string.view_auth_action_sms_placeholder)))
        compose.onNodeWithContentDescription("resend button").performClick()
        assertTrue(Phone.waitFor { server.store().lastTextMessageCode("user-sms") != null })
        type(activity, R.string.view_auth_action_sms_placeholder, server.store().lastTextMessageCode("user-sms"))
        click(activity, R.string.view_auth_action_verify)
        assertTrue(startedSetup(activity))
        assertEquals(listOf("supervisor@example.com"), accounts(activity))
    }
}
