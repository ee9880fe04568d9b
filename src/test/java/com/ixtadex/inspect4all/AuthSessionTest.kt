package com.ixtadex.inspect4all

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.FragmentActivity
import app.account.Configuration2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/** Jobs 7, 8, 14, 15, 16: token links, switching account, the locked screen, the session and logging out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthSessionTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * A getter rather than a stored value, so each use reads the server the rule holds at that
     * moment.
     */
    private val server get() = standIn.server

    /**
     * Saves a screenshot named with the "auth-" prefix, once the UI is idle.
     */
    private fun shot(activity: Activity, name: String) {
        compose.waitForIdle()
        // WindowManagerGlobal is reached by reflection to list every attached window's root view.
        // The last one is the topmost window, such as a dialog or popup, so the shot shows what is
        // on top rather than only the activity.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<*>
        // When no window view is found, or the last one is not a View, the activity's decor view
        // is saved instead.
        Screenshots.save(views.lastOrNull() as? android.view.View ?: activity.window.decorView, "auth-$name")
    }

    /**
     * True once at least one semantics node anywhere in the Compose tree holds [text].
     * Phone.waitFor decides how long to keep asking.
     */
    private fun waitForText(text: String) = Phone.waitFor {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * [label] is a string resource id, resolved through the activity, so the node is matched by
     * its shown text in the current locale.
     */
    private fun click(activity: Activity, label: Int) = compose.onNodeWithText(activity.getString(label)).performClick()

    /**
     * Waits until the activity has asked to start another one, then gives that one's class name,
     * or null if nothing was started. The peek leaves the intent queued, so later checks can still
     * read it.
     */
    private fun startedActivity(activity: Activity): String? {
        Phone.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).peekNextStartedActivity()?.component?.className
    }

    /**
     * A VIEW intent on the app's login path, with the token as the last path segment.
     */
    private fun link(token: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/en-US/app/login/$token"))

    /** The browser hands the app the login link with [token]: the screen the link opens. */
    private fun openLink(token: String): Activity =
        Phone.follow(Phone.launch("com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity", link(token)).get())!!.get()

    /** The calls the server received while [action] ran. */
    private fun callsDuring(action: () -> Unit): List<String> {
        // Only the log's size is noted before the action. Afterwards the entries past that point
        // are copied with toList, so requests that arrive later do not change the returned list.
        val log = server.store().requestLog
        // Both reads hold the store's lock, so the size and the sublist are taken while no other
        // holder of that lock is changing the log.
        val before = synchronized(server.store()) { log.size }
        action()
        return synchronized(server.store()) { log.subList(before, log.size).toList() }
    }

    /** The login form on the onboarding screen, filled in with the password and sent. */
    private fun logIn(onboarding: Activity) {
        // The same label appears twice: the first tap opens the login form, and the second tap,
        // after the fields are filled, sends it.
        click(onboarding, R.string.generic_action_log_in)
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_email)).performTextInput("inspector@example.com")
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_password)).performTextInput(Phone.PASSWORD)
        click(onboarding, R.string.generic_action_log_in)
    }

    /** Settings from the drawer, then its log out: the dialog the app shows. */
    private fun tapLogOut(main: FragmentActivity): com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog {
        // single() fails the test unless exactly one MainDrawerFragment is attached.
        val drawer = main.supportFragmentManager.fragments.filterIsInstance<app.menu.MainDrawerFragment>().single()
        // The drawer's aboutItem is the entry that opens the UserSettingsDialog looked up below.
        drawer.binding!!.aboutItem.performClick()
        Phone.idle()
        val settings = main.supportFragmentManager.findFragmentByTag("UserSettingsDialog") as app.ui.options.UserSettingsDialogFragment
        // Waits until the settings dialog reports an item count other than Int.MIN_VALUE before
        // its logout button is used.
        assertTrue(Phone.waitFor { settings.itemCount != Int.MIN_VALUE })
        settings.binding!!.userSettingsDialogLogout.performClick()
        Phone.idle()
        // The confirmation the logout shows is the fragment tagged "ThemedDialog". The caller
        // decides whether to confirm it.
        return main.supportFragmentManager.findFragmentByTag("ThemedDialog")
            as com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
    }

    /** Signed in, then the session is revoked and the sync's refresh refused: the account is locked. */
    private fun lockedMain(): Activity {
        // Signs in, so there is a session to revoke.
        val main = Phone.signIn(compose).get()
        // The server drops every session of this user. The token the device holds stays stored but
        // can no longer be refreshed.
        server.store().revokeSessions("user-inspector")
        // The sync's calls meet the revoked session, which is the point where the app locks the
        // account.
        Phone.runRequestedSyncs(main)
        return main
    }

    /** The locked screen a new start shows for the locked account, past its notice. */
    private fun lockedScreen(): Activity {
        lockedMain()
        // A fresh launch from the splash screen is followed to the screen it opens.
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        // The locked screen shows the locked account's email address. Waiting for it shows the
        // screen has loaded.
        assertTrue(waitForText("inspector@example.com"))
        // Dismisses the notice that the locked screen shows first.
        click(onboarding, R.string.generic_response_ok)
        return onboarding
    }

    /**
     * Maps the device's stored session back to a server user. It returns null when no token is
     * stored, or when the server no longer knows the access token.
     */
    private fun sessionUser(activity: Activity): String? {
        val accountManager = AccountManager.get(activity)
        // single() fails the test unless the device holds exactly one account of the app's type.
        val account = accountManager.getAccountsByType(Phone.ACCOUNT_TYPE).single()
        // The stored auth token is a JSON object rather than a bare token. Its "_accessToken"
        // field is what the server looks up.
        val json = accountManager.peekAuthToken(account, Phone.ACCOUNT_TYPE) ?: return null
        val access = com.google.gson.JsonParser.parseString(json).asJsonObject.get("_accessToken").asString
        return server.store().accessTokens[access]?.userId
    }

    private companion object {
        /**
         * The class name of the setup screen, which several tests expect to be started after a
         * successful login.
         */
        const val SETUP = "com.ixtadex.inspect4all.launcher.activity.SetupActivity"
    }

    @Test
    fun tokenLinkLogsInWithoutPassword() {
        val token = server.store().createLoginToken("user-inspector")
        val onboarding = openLink(token)
        // The deep link reaches the onboarding screen with the token from the URL path as its
        // "login_token" extra.
        assertEquals(token, onboarding.intent.getStringExtra("login_token"))
        assertEquals(SETUP, startedActivity(onboarding))
        assertEquals("user-inspector", sessionUser(onboarding))
        // The login token is used up: the server's store of login tokens is empty afterwards.
        assertTrue(server.store().loginTokens.isEmpty())
    }

    @Test
    fun linkOfAnotherUserOffersToSwitchAccount() {
        val main = Phone.signIn(compose).get()
        val token = server.store().createLoginToken("user-colleague")
        val onboarding = openLink(token)
        // With a user signed in, a link for another user brings up the switch prompt instead of
        // logging in at once.
        assertTrue(waitForText(main.getString(R.string.view_launch_switch_confirm)))
        // The prompt shows the account that is currently signed in.
        compose.onNodeWithText("inspector@example.com").assertExists()
        shot(onboarding, "switch-account")
        // Choosing to log out asks for a confirmation, which is answered yes below.
        click(onboarding, R.string.generic_action_log_out)
        assertTrue(waitForText(onboarding.getString(R.string.generic_confirm_sure)))
        click(onboarding, R.string.generic_response_yes)
        // the token login starts after a short pause: let the phone's clock run
        Phone.waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); shadowOf(onboarding).peekNextStartedActivity() != null }
        // After the switch, setup is started for the colleague's session.
        assertEquals(SETUP, startedActivity(onboarding))
        assertEquals("user-colleague", sessionUser(onboarding))
        // The earlier user's session was ended on the server, and that was the only logout.
        assertEquals(listOf("user-inspector"), server.store().logouts)
    }

    @Test
    fun linkOfTheSignedInUserGoesStraightToSetup() {
        Phone.signIn(compose)
        val token = server.store().createLoginToken("user-inspector")
        lateinit var onboarding: Activity
        // Only the requests made while the link is opened and setup starts are captured.
        val calls = callsDuring {
            onboarding = openLink(token)
            assertEquals(SETUP, startedActivity(onboarding))
        }
        // A POST to the signed-in user's verifytoken path succeeded. \S+ stands for any path
        // prefix without spaces, and the call list is shown if the assertion fails.
        assertTrue(calls.toString(), calls.any { it.matches(Regex("POST /\\S+/user/user-inspector/verifytoken -> 200")) })
        assertEquals("user-inspector", sessionUser(onboarding))
        // No logout happened, because the link was for the user who is already signed in.
        assertTrue(server.store().logouts.isEmpty())
    }

    @Test
    fun stayingOnTheSwitchAccountScreenKeepsTheCurrentUser() {
        Phone.signIn(compose)
        val token = server.store().createLoginToken("user-colleague")
        val onboarding = openLink(token)
        assertTrue(waitForText(onboarding.getString(R.string.view_launch_switch_stay)))
        // Choosing to stay skips the token login and goes on with the current user.
        click(onboarding, R.string.view_launch_switch_stay)
        assertEquals(SETUP, startedActivity(onboarding))
        assertEquals("user-inspector", sessionUser(onboarding))
        assertTrue(server.store().logouts.isEmpty())
        // The colleague's token was not used: it is still the only login token in the store.
        assertEquals(listOf(token), server.store().loginTokens.keys.toList())
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndTheCallRetried() {
        val main = Phone.signIn(compose).get()
        // Every access token is made invalid on the server before the sync runs, so the first
        // authorised call fails.
        val calls = callsDuring { server.store().expireAllAccessTokens(); Phone.runRequestedSyncs(main) }
        // For example, with calls [A -> 200, B -> 401, POST token/active -> 200, B -> 200]
        // first401 is 1. The refresh must be at 2, and B must be repeated with 200 at 3.
        val first401 = calls.indexOfFirst { it.endsWith("-> 401") }
        assertTrue(calls.toString(), first401 >= 0)
        // Exactly one refresh happens in the whole sync, even if several calls were in flight.
        assertEquals(calls.toString(), 1, calls.count { it.startsWith("POST /mobileapi/v3/token/active") })
        assertEquals("POST /mobileapi/v3/token/active -> 200", calls[first401 + 1])
        // The retried call is the same method and path as the failed one, only with the 200
        // answer.
        assertEquals(calls[first401].replace("-> 401", "-> 200"), calls[first401 + 2])
        assertEquals("user-inspector", sessionUser(main))
    }

    @Test
    fun tokenDueWithinAMinuteIsRefreshedBeforeTheCalls() {
        val main = Phone.signIn(compose).get()
        val accountManager = AccountManager.get(main)
        val account = accountManager.getAccountsByType(Phone.ACCOUNT_TYPE).single()
        // Sets the stored expiry 30 000 ms ahead, which is less than the minute the test name
        // speaks of.
        accountManager.setUserData(account, "expirationTime", (System.currentTimeMillis() + 30_000).toString())
        val calls = callsDuring { Phone.runRequestedSyncs(main) }
        // The refresh comes before any other call, so no call is sent with the old token.
        assertEquals(calls.toString(), "POST /mobileapi/v3/token/active -> 200", calls.first())
        assertEquals(calls.toString(), 1, calls.count { it.startsWith("POST /mobileapi/v3/token/active") })
        assertTrue(calls.toString(), calls.size > 1 && calls.none { it.endsWith("-> 401") })
        // The refresh stored a new expiry more than 60 000 ms ahead of now.
        assertTrue(accountManager.getUserData(account, "expirationTime").toLong() > System.currentTimeMillis() + 60_000)
        assertEquals("user-inspector", sessionUser(main))
    }

    @Test
    fun plainAccessTokenOfAnOldInstallIsMigratedToAPair() {
        val main = Phone.signIn(compose).get()
        val accountManager = AccountManager.get(main)
        val account = accountManager.getAccountsByType(Phone.ACCOUNT_TYPE).single()
        // The current stored token is a JSON pair, and its access token is used as the old plain
        // value.
        val pair = com.google.gson.JsonParser.parseString(accountManager.peekAuthToken(account, Phone.ACCOUNT_TYPE)).asJsonObject
        val plain = pair.get("_accessToken").asString
        // as an old version stored it: the bare access token, no expiry
        accountManager.setAuthToken(account, Phone.ACCOUNT_TYPE, plain)
        // With no expiry stored either, the app sees a token as it was kept before pairs existed.
        accountManager.setUserData(account, "expirationTime", null)
        val calls = callsDuring { Phone.runRequestedSyncs(main) }
        // The first call of the sync is the PUT that trades the plain token for a pair.
        assertEquals(calls.toString(), "PUT /mobileapi/v3/token -> 200", calls.first())
        assertTrue(calls.toString(), calls.size > 1 && calls.none { it.endsWith("-> 401") })
        val stored = com.google.gson.JsonParser.parseString(accountManager.peekAuthToken(account, Phone.ACCOUNT_TYPE)).asJsonObject
        // The stored value is a JSON pair again, with a new access token.
        assertTrue(stored.toString(), stored.get("_accessToken").asString != plain)
        // The new refresh token is known to the server and belongs to the same user.
        assertEquals(stored.toString(), "user-inspector", server.store().refreshTokens[stored.get("_refreshToken").asString]?.userId)
        assertEquals("user-inspector", sessionUser(main))
    }

    @Test
    fun rejectedRefreshLocksTheAccountAndThePasswordUnlocksIt() {
        val main = lockedMain()
        // The whole request log holds a successful refresh call somewhere in the run.
        assertTrue(server.store().requestLog.contains("POST /mobileapi/v3/token/active -> 200"))
        // 4 is the state checkAuthState reports here. authStateFollowsTheSessionStepByStep reaches
        // the same value after the stored token is invalidated.
        assertEquals(4, app.helper.endpoints.AppDataManager.checkAuthState(main))

        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        assertTrue(waitForText("inspector@example.com"))
        click(onboarding, R.string.generic_response_ok)
        shot(onboarding, "locked")
        // On the locked screen only the password is asked for; the account is already known.
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_password)).performTextInput(Phone.PASSWORD)
        click(onboarding, R.string.generic_action_log_in)
        assertEquals(SETUP, startedActivity(onboarding))
        assertEquals("user-inspector", sessionUser(onboarding))
    }

    @Test
    fun logOutOnTheLockedScreenEndsTheSession() {
        val onboarding = lockedScreen()
        // Captures the requests made from the log-out tap up to the start of onboarding.
        val calls = callsDuring {
            click(onboarding, R.string.generic_action_log_out)
            assertTrue(waitForText(onboarding.getString(R.string.generic_confirm_sure)))
            click(onboarding, R.string.generic_response_yes)
            assertEquals(OnboardingActivity::class.java.name, startedActivity(onboarding))
        }
        // the token is gone with the locked session: nothing is left to end on the server
        assertTrue(calls.toString(), calls.none { it.contains("logout") })
        // 6 is also the state before any login, as authStateFollowsTheSessionStepByStep shows.
        assertEquals(6, app.helper.endpoints.AppDataManager.checkAuthState(onboarding))
        // No account is kept in Configuration2 after the logout.
        assertEquals(null, Configuration2.account)
    }

    @Test
    fun helpCenterOnTheLockedScreenOpensTheSupportPage() {
        val main = lockedMain()
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        assertTrue(waitForText(onboarding.getString(R.string.generic_label_helpcenter)))
        // The help centre link is opened in the browser, after the app asks the server where to
        // go.
        click(onboarding, R.string.generic_label_helpcenter)
        Phone.waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }
        // Takes the started intent out of the queue, unlike peekNextStartedActivity above, which
        // leaves it there.
        val browser = shadowOf(onboarding).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://portal.example/en-US/support", browser.dataString)
        // The redirect request was answered with 200.
        assertTrue(server.store().requestLog.any { it.startsWith("POST /mobileapi/v1/en-US/ContentRedirect -> 200") })
    }

    @Test
    fun logOutTellsTheServerWipesTheDataAndReturnsToOnboarding() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        // Runs the sync first, so there is local data for the logout to wipe.
        Phone.runRequestedSyncs(main)
        val confirm = tapLogOut(main)
        // Confirms the logout in the dialog.
        confirm.positive.performClick()
        assertEquals(OnboardingActivity::class.java.name, startedActivity(main))
        assertEquals(listOf("user-inspector"), server.store().logouts)
        assertEquals(null, Configuration2.account)
        assertEquals(null, sessionUser(main))
        assertEquals(6, app.helper.endpoints.AppDataManager.checkAuthState(main))
        // The local database has nothing left: the first variant listing lookup returns null.
        assertEquals(null, app.database.VariantListingDao(main, 1).findFirst())
        // The onboarding screen that was started is brought up to check what it shows.
        val onboarding = Phone.follow(main)!!.get()
        assertTrue(waitForText(onboarding.getString(R.string.generic_action_register)))
        shot(onboarding, "after-logout")
        // The onboarding screen does not move on to another screen by itself.
        assertEquals(null, shadowOf(onboarding).nextStartedActivity)
    }

    @Test
    fun logOutWithAnUnsyncedDraftWarnsFirst() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        Phone.runRequestedSyncs(main)
        // The first form that ReadMarkDao.findAll(false) returns after the sync. The cast fails
        // the test if it is not a FormEntity.
        val form = app.database.ReadMarkDao(main).findAll(false).first() as app.model.FormEntity
        // A draft stored only on the device, so it has not been synced yet.
        app.database.DraftDao(main).insert(app.model.DraftEntity(form))
        val warning = tapLogOut(main)
        // With an unsynced draft the logout dialog shows the single-draft warning instead of the
        // plain confirmation.
        assertEquals(main.getString(R.string.warning_draft_sync_single), warning.text.text.toString())
        shot(main, "logout-unsynced-draft")
        // Confirming the warning still logs out: the server records the logout and the state is 6
        // again.
        warning.positive.performClick()
        assertEquals(OnboardingActivity::class.java.name, startedActivity(main))
        assertEquals(listOf("user-inspector"), server.store().logouts)
        assertEquals(6, app.helper.endpoints.AppDataManager.checkAuthState(main))
    }

    @Test
    fun logOutInTheRevokeSessionsDialogLeavesNoSession() {
        // The server will ask this user to revoke their active sessions at login, which brings up
        // the revoke dialog.
        server.store().userByEmail("colleague@example.com").actions.add("revokeActiveSessions")
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        click(onboarding, R.string.generic_action_log_in)
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_email)).performTextInput("colleague@example.com")
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_password)).performTextInput(Phone.PASSWORD)
        click(onboarding, R.string.generic_action_log_in)
        assertTrue(waitForText(onboarding.getString(R.string.view_launch_revoke_on_continue)))
        // Logging out from the revoke dialog returns to onboarding.
        click(onboarding, R.string.generic_action_log_out)
        assertEquals(OnboardingActivity::class.java.name, startedActivity(onboarding))
        assertEquals(6, app.helper.endpoints.AppDataManager.checkAuthState(onboarding))
        assertEquals(null, Configuration2.account)
        // No session of the colleague is left on the server either.
        assertTrue(server.store().sessionsOf("user-colleague").isEmpty())
    }

    @Test
    fun backOnTheSetupScreenOffersToLogOut() {
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        logIn(onboarding)
        assertEquals(SETUP, startedActivity(onboarding))
        val setup = Phone.follow(onboarding)!!.get() as FragmentActivity
        // Pressing back on the setup screen asks whether to cancel the sync, in a ThemedDialog.
        setup.onBackPressed()
        Phone.idle()
        val confirm = setup.supportFragmentManager.findFragmentByTag("ThemedDialog")
            as com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
        assertEquals(setup.getString(R.string.view_launch_sync_cancel), confirm.text.text.toString())
        // Confirming cancels setup and logs out: onboarding is started, the server records the
        // logout and no token is left.
        confirm.positive.performClick()
        assertEquals(OnboardingActivity::class.java.name, startedActivity(setup))
        assertEquals(listOf("user-inspector"), server.store().logouts)
        assertEquals(6, app.helper.endpoints.AppDataManager.checkAuthState(setup))
        assertEquals(null, sessionUser(setup))
    }

    @Test
    fun splashOpensSetupUntilSetUpThenTheMainScreen() {
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        logIn(onboarding)
        assertEquals(SETUP, startedActivity(onboarding))
        // logged in, setup not run yet: the app is started again
        val setup = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        // Logged in but not yet set up, the splash screen goes straight to setup.
        assertEquals(SETUP, setup.javaClass.name)
        // Keeps running the syncs setup requests until setup starts its next screen.
        Phone.waitFor { Phone.runRequestedSyncs(setup); shadowOf(setup).peekNextStartedActivity() != null }
        // Once setup has finished, a further start from the splash screen goes to the main screen.
        assertEquals(com.ixtadex.inspect4all.installed.main.MainActivity::class.java.name,
            shadowOf(Phone.launch(Launch.SPLASH).get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun authStateFollowsTheSessionStepByStep() {
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        // A lambda, so each call reads the current state again.
        val state = { app.helper.endpoints.AppDataManager.checkAuthState(onboarding) }
        assertEquals(6, state())
        logIn(onboarding)
        assertEquals(SETUP, startedActivity(onboarding))
        // Logged in but not yet set up gives 2.
        assertEquals(2, state())
        val setup = Phone.follow(onboarding)!!.get()
        Phone.waitFor { Phone.runRequestedSyncs(setup); shadowOf(setup).peekNextStartedActivity() != null }
        // Setup finished, with its syncs run, gives 1.
        assertEquals(1, state())
        val accountManager = AccountManager.get(onboarding)
        val account = Configuration2.account!!
        // Storing the helper's INVALID_TOKEN as the auth token gives 3.
        accountManager.setAuthToken(account, Phone.ACCOUNT_TYPE, app.accounts.AccountManagerHelper.INVALID_TOKEN.toJson())
        assertEquals(3, state())
        // Invalidating that token in the AccountManager gives 4, the same value as the locked
        // account.
        accountManager.invalidateAuthToken(Phone.ACCOUNT_TYPE, app.accounts.AccountManagerHelper.INVALID_TOKEN.toJson())
        assertEquals(4, state())
        // Clearing all data gives 5. The 6 seen before login is not reached by this step.
        app.helper.endpoints.AppDataManager.clearAllData(onboarding)
        assertEquals(5, state())
    }

    @Test
    fun logOutWithTheServerUnreachableStillWipesTheSessionAndReturnsToOnboarding() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        Phone.runRequestedSyncs(main)
        val confirm = tapLogOut(main)
        // The server is stopped after the dialog is shown but before the logout is confirmed, so
        // the logout call cannot reach it.
        server.stop()
        confirm.positive.performClick()
        // Even so, onboarding is started and the local session is gone.
        assertEquals(OnboardingActivity::class.java.name, startedActivity(main))
        assertEquals(6, app.helper.endpoints.AppDataManager.checkAuthState(main))
        assertEquals(null, Configuration2.account)
    }

    @Test
    fun aLockedAccountIsStillLockedAfterANewStart() {
        val main = lockedMain()
        // the app is started anew: a new process keeps nothing but what the device stored
        Configuration2.account = null
        main.application.onCreate()
        val onboarding = Phone.follow(Phone.launch(Launch.SPLASH).get())!!.get()
        assertTrue(waitForText("inspector@example.com"))
        // The state read from what the device stored is still 4, so the lock outlasts the process.
        assertEquals(4, app.helper.endpoints.AppDataManager.checkAuthState(onboarding))
    }

    @Test
    fun syncOfALockedAccountEndsQuietly() {
        val main = lockedMain()
        // Collects uncaught exceptions from any thread during the sync. A crash on the sync's
        // thread would otherwise not fail this test.
        val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // The toolbar's synchronise button requests a sync, which then runs below.
            main.findViewById<android.view.View>(R.id.main_drawer_toolbar_drawer_synchronize).performClick()
            Phone.idle()
            // Exactly one requested sync ran.
            assertEquals(1, Phone.runRequestedSyncs(main))
        } finally {
            // Restored in finally, so a failed assertion does not leave the handler set for other
            // tests.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        // The message lists the stack traces of any crashes that were caught.
        assertTrue(crashes.joinToString { it.stackTraceToString() }, crashes.isEmpty())
        assertEquals(4, app.helper.endpoints.AppDataManager.checkAuthState(main))
    }

    @Test
    fun wrongPasswordOnTheLockedScreenIsToldAndTheRightOneUnlocks() {
        val onboarding = lockedScreen()
        // the one text field: it shows its label only while empty
        val password = compose.onNode(androidx.compose.ui.test.hasSetTextAction())
        password.performTextInput("secret12")
        click(onboarding, R.string.generic_action_log_in)
        // The wrong password is reported in a toast, once one has been shown.
        assertTrue(Phone.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null })
        assertEquals(onboarding.getString(R.string.view_auth_error_invalidcredentials), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        shot(onboarding, "locked-wrong-password")
        // Replaces the wrong text rather than adding to it.
        password.performTextReplacement(Phone.PASSWORD)
        click(onboarding, R.string.generic_action_log_in)
        assertEquals(SETUP, startedActivity(onboarding))
        assertEquals("user-inspector", sessionUser(onboarding))
    }
}
