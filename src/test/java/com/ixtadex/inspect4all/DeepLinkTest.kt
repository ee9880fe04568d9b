/*
 * Drives the app through links a browser would hand it, on Robolectric, with a Compose rule and a
 * server rule whose store the tests seed and then inspect. Each test first seeds the store with a
 * draft request, login token, draft or case. It then calls open, which checks that only one
 * activity takes the link and launches it. Phone.follow starts whatever that activity started, and
 * afterSetup and draftPageAfterSetup carry the chain through the setup screen's sync into the main
 * screen or the draft editor. Assertions read both the screens reached and the store's request
 * log, so a test can check which API call the app made and what status came back.
 */
package com.ixtadex.inspect4all

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Jobs 40 and 62: links that open the app (all four kinds), and draft requests. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * A getter, read on each use, so it always gives the rule's server for the running test rather
     * than a value captured when the class is built.
     */
    private val server get() = standIn.server

    /** The browser hands the app a link: the system starts the activity whose intent filter takes it. */
    private fun open(link: String): Activity {
        // CATEGORY_BROWSABLE is added because links coming from a browser carry it, so only intent
        // filters that declare it can match, as on a device.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val handlers = ApplicationProvider.getApplicationContext<Context>().packageManager.queryIntentActivities(intent, 0)
        // Every link kind, unknown paths included, must resolve to exactly one handler, the
        // launcher's DeepLinkActivity; a second matching filter would leave the system to offer a
        // choice instead.
        assertEquals(listOf("com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity"), handlers.map { it.activityInfo.name })
        val activity = Phone.launch(handlers.single().activityInfo.name, intent).get()
        // The link activity only forwards, so the test waits until it has started something; the
        // activity returned is the link activity itself, and callers follow it to reach the next
        // screen.
        check(Phone.waitFor { shadowOf(activity).peekNextStartedActivity() != null }) { "the link opened nothing" }
        return activity
    }

    /** The setup screen's first sync runs; the screen it then opens, started in turn. */
    private fun afterSetup(setup: Activity): Activity {
        // The syncs the setup screen asked for are run inside the wait on every poll, because the
        // next screen is expected only after that first sync; the lambda's last expression decides
        // whether the wait ends.
        check(Phone.waitFor { Phone.runRequestedSyncs(setup); shadowOf(setup).peekNextStartedActivity() != null }) { "setup opened nothing" }
        // The !! fails the test if setup started nothing, which the check above has already ruled
        // out.
        return Phone.follow(setup)!!.get()
    }

    /** The editor setup opens, once its page has loaded: the page's HTML. */
    private fun draftPageAfterSetup(setup: Activity): String {
        // The cast fails with ClassCastException if setup opened anything but the draft editor, so
        // the screen reached is part of what callers assert.
        val editor = afterSetup(setup) as DraftEditorActivity
        val web = shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view))
        // The shadow records the last loadDataWithBaseURL call on the editor's WebView, so null
        // means the page has not been loaded yet.
        check(Phone.waitFor { web.lastLoadDataWithBaseURL != null })
        return web.lastLoadDataWithBaseURL!!.data
    }

    @Test
    fun draftRequestLinkOpensTheNewDraftInTheEditor() {
        Phone.signIn(compose)
        // The returned token is what the link carries, and the JSON given here is what the editor
        // page is later expected to contain.
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        val link = open("https://portal.example/en-US/app/draftrequest/$token")
        // With someone signed in, a draft request link goes to SetupActivity; the signed-out test
        // below expects OnboardingActivity instead.
        val setup = Phone.follow(link)!!.get()
        assertEquals("com.ixtadex.inspect4all.launcher.activity.SetupActivity", setup.javaClass.name)
        assertTrue(draftPageAfterSetup(setup).contains("\"title\":\"Boiler room\""))
        // The server must have marked the request used once the draft was made from it.
        assertTrue(server.store().draftRequests[token]!!.used)
    }

    @Test
    fun linkOfAnUnknownKindFallsBackToTheSplash() {
        // An unknown path still matches the link filter, which open checks; the link activity is
        // then expected to send it to the splash and finish itself.
        val link = open("https://portal.example/en-US/app/unknown/123")
        assertEquals("com.ixtadex.inspect4all.installed.launcher.SplashActivity",
            shadowOf(link).nextStartedActivity.component!!.className)
        assertTrue(link.isFinishing)
    }

    @Test
    fun unknownDraftRequestTokenShowsTheError() {
        Phone.signIn(compose)
        val setup = Phone.follow(open("https://portal.example/en-US/app/draftrequest/no-such-token"))!!.get()
        // The same wait as afterSetup, written out here so the intent setup started can be read
        // with peek before follow launches it.
        check(Phone.waitFor { Phone.runRequestedSyncs(setup); shadowOf(setup).peekNextStartedActivity() != null }) { "setup opened nothing" }
        // The 404 in the log shows setup asked the server for the draft and the server refused the
        // token.
        assertTrue(server.store().requestLog.any { it.startsWith("PUT /mobileapi/v2/draft -> 404") })
        val started = shadowOf(setup).peekNextStartedActivity()
        // The error reaches the next screen as a string resource id in the "error" extra; a
        // missing extra reads as the default 0 and fails the comparison.
        assertEquals(R.string.error_draft_notfound, started.getIntExtra("error", 0))
        val main = Phone.follow(setup)!!.get()
        // The error is shown as a DialogFragment tagged "ThemedDialog", and its message is found
        // among the TextViews of the dialog window.
        val dialog = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag("ThemedDialog") as androidx.fragment.app.DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(texts(dialog.dialog!!.window!!.decorView).contains(main.getString(R.string.error_draft_notfound)))
    }

    @Test
    fun loginTokenLinkSignsInAndSetsUp() {
        // Nobody is signed in during this test, so the token alone has to get the user in.
        val token = server.store().createLoginToken("user-inspector")
        val onboarding = Phone.follow(open("https://portal.example/en-US/app/login/$token"))!!.get()
        assertEquals("com.ixtadex.inspect4all.OnboardingActivity", onboarding.javaClass.name)
        // Onboarding receives the link's token unchanged as the "login_token" extra.
        assertEquals(token, onboarding.intent.getStringExtra("login_token"))
        check(Phone.waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }) { "the token login opened nothing" }
        // The 200 from loginuserwithtoken shows onboarding sent the token and the server accepted
        // it before setup was started.
        assertTrue(server.store().requestLog.any { it.startsWith("PUT /mobileapi/v3/endpoint/endpoint-main/loginuserwithtoken -> 200") })
        assertEquals("com.ixtadex.inspect4all.launcher.activity.SetupActivity",
            shadowOf(onboarding).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginTokenAndDraftLinkSignsInAndOpensTheDraft() {
        // A draft is put into the store directly, tied to the active version of "form-site" and
        // owned by the user the token signs in, so the link can name an existing draft id.
        val d = standin.Store.Draft()
        d.id = server.store().newId(); d.name = "Town hall"; d.jsonString = "{\"title\":\"Town hall\"}"
        d.formVersionId = server.store().forms["form-site"]!!.activeFormVersion
        d.created = standin.Store.now(); d.updated = d.created; d.userId = "user-inspector"
        server.store().drafts[d.id] = d
        val token = server.store().createLoginToken("user-inspector")
        // This link kind has no /app segment and carries both the login token and the draft id.
        val onboarding = Phone.follow(open("https://portal.example/en-US/login/$token/draft/${d.id}"))!!.get()
        check(Phone.waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }) { "the token login opened nothing" }
        val setup = Phone.follow(onboarding)!!.get()
        assertTrue(draftPageAfterSetup(setup).contains("\"title\":\"Town hall\""))
    }

    @Test
    fun caseLinkOpensTheCaseDetail() {
        Phone.signIn(compose)
        // The case is owned by "user-colleague", not the signed-in inspector; the test expects the
        // detail to load anyway, fetched by its id.
        val case = server.store().addCase("user-colleague", "Broken railing", "group-field")
        val setup = Phone.follow(open("https://portal.example/en-US/case/details/${case.id}"))!!.get()
        val main = afterSetup(setup)
        // The main screen starts the case detail itself, after setup has opened it.
        check(Phone.waitFor { shadowOf(main).peekNextStartedActivity() != null }) { "the main screen opened nothing" }
        val detail = Phone.follow(main)!!.get()
        assertTrue(server.store().requestLog.any { it.startsWith("GET /mobileapi/v2/case/${case.id} -> 200") })
        assertEquals("Broken railing", detail.findViewById<EditText>(R.id.case_detail_name_edit_text).text.toString())
    }

    @Test
    fun caseLinkForAnUnknownCaseShowsTheErrorOnTheMainScreen() {
        Phone.signIn(compose)
        val setup = Phone.follow(open("https://portal.example/en-US/case/details/no-such-case"))!!.get()
        val main = afterSetup(setup) as com.ixtadex.inspect4all.installed.main.MainActivity
        val dialog = main.supportFragmentManager.findFragmentByTag("ThemedDialog") as androidx.fragment.app.DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(texts(dialog.dialog!!.window!!.decorView).contains(main.getString(R.string.error_case_notfound)))
    }

    @Test
    fun draftRequestLinkWithNobodySignedInOpensTheDraftAfterLogin() {
        // the app was opened before (the splash fetched the organisation) and left at the login screen
        Phone.follow(Phone.launch(Launch.SPLASH).get())!!.pause().stop().destroy()
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        val onboarding = Phone.follow(open("https://portal.example/en-US/app/draftrequest/$token"))!!.get()
        assertEquals("com.ixtadex.inspect4all.OnboardingActivity", onboarding.javaClass.name)
        // Without a session, the draft request token is kept on onboarding's intent under
        // "draft_request", so it is still there after login.
        assertEquals(token, onboarding.intent.getStringExtra("draft_request"))

        // the user logs in; setup takes the draft request on and the draft opens
        compose.onNodeWithText(onboarding.getString(R.string.generic_action_log_in)).performClick()
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_email)).performTextInput("inspector@example.com")
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_password)).performTextInput(Phone.PASSWORD)
        compose.onNodeWithText(onboarding.getString(R.string.generic_action_log_in)).performClick()
        check(Phone.waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }) { "login opened nothing" }
        val setup = Phone.follow(onboarding)!!.get()
        // Onboarding hands the same "draft_request" extra on to setup, which is what leads to the
        // draft opening after login.
        assertEquals(token, setup.intent.getStringExtra("draft_request"))
        assertTrue(draftPageAfterSetup(setup).contains("\"title\":\"Boiler room\""))
        assertTrue(server.store().draftRequests[token]!!.used)
    }

    /**
     * Collects the text of every TextView under v, so a dialog's message can be checked without
     * knowing its layout ids.
     */
    private fun texts(v: android.view.View): List<String> =
        Phone.views(v).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
}
