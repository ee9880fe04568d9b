package com.ixtadex.inspect4all

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.options.UserSettingsDialogFragment
import com.ixtadex.inspect4all.installed.main.MainActivity
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationItem
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.EditTextPreference
import androidx.recyclerview.widget.RecyclerView
import android.preference.PreferenceManager
import android.widget.EditText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowContentResolver
import settings.PrefUtils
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

/** Jobs 57-60: user settings, preferences, the trial and guest up-sell, the hidden OCR entries. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * A getter rather than a stored value, so each access reads the server the rule holds at that
     * moment.
     */
    private val server get() = standIn.server

    /** The phone has a browser: an app that answers a plain view intent. */
    private fun installBrowser(activity: Activity) {
        // The package and class names only have to be non-empty entries; the shadow package
        // manager hands this ResolveInfo back for matching view intents.
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "org.example.browser.Browser" }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW), info)
    }

    /** The phone has a PDF viewer. */
    private fun installPdfViewer(activity: Activity) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.pdf"; name = "org.example.pdf.Viewer" }
        }
        // Unlike the browser entry, this one is registered with the PDF MIME type, so it answers
        // view intents typed as PDF.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType("application/pdf"), info)
    }

    /** The drawer entry the user sees under [label]. */
    private fun drawerItem(main: Activity, label: Int): NavigationItem {
        // The string resource is resolved first, so matching follows whatever locale the test runs
        // in.
        val text = main.getString(label)
        // Depth-first search: a NavigationItem whose inner text matches is returned at once, other
        // view groups are walked child by child, and the first hit in any subtree wins.
        fun find(v: View): NavigationItem? {
            if (v is NavigationItem && v.text.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        // The search starts at the drawer view; either !! fails the test with a
        // NullPointerException when the drawer or the labelled entry is absent.
        return find(main.findViewById<View>(R.id.themed_drawer)!!)!!
    }

    /**
     * Waits until the fragment manager holds a fragment under tag, then returns it as a
     * DialogFragment; if the wait ends without one, the null lookup fails the cast here.
     */
    private fun openedDialog(main: Activity, tag: String): DialogFragment {
        Phone.waitFor { (main as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) != null }
        return (main as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun userSettingsShowTheUserAndOpenSupportAndLicences() {
        val main = Phone.signIn(compose).get()
        // Both fake apps are installed before any click, because the help row opens a PDF and the
        // support row opens a web link.
        installBrowser(main)
        installPdfViewer(main)
        Phone.runRequestedSyncs(main)
        (main as MainActivity).openDrawer()
        drawerItem(main, R.string.view_main_settings_title).performClick()
        // The dialog is found by its fragment tag; requireView throws if the fragment has no view
        // yet.
        val dialog = openedDialog(main, "UserSettingsDialog")
        val view = dialog.requireView()
        val email = view.findViewById<TextView>(R.id.user_settings_dialog_email)!!
        // Waits for both the synced email and the dialog's helpInfo, since the help, support and
        // licences rows are clicked only after both have arrived.
        assertTrue(Phone.waitFor { email.text.toString() == "inspector@example.com" && (dialog as UserSettingsDialogFragment).helpInfo != null })
        // The title row shows the user's full name from the sync.
        assertEquals("Ina Inspector", view.findViewById<TextView>(R.id.user_settings_dialog_title)!!.text.toString())

        // the organisation's manual, synced as a PDF, opens in the phone's PDF viewer
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.user_settings_dialog_help)!!.visibility)
        view.findViewById<View>(R.id.user_settings_dialog_help)!!.performClick()
        // nextStartedActivity consumes the intent, so the later waits on peekNextStartedActivity
        // only see what the next click starts.
        val manual = shadowOf(main).nextStartedActivity
        assertEquals("application/pdf", manual.type)
        // The manual is handed over as a file provider content URI with the PDF type, not as a
        // plain file path.
        assertEquals("content://com.ixtadex.inspect4all.fileprovider/files/pdf/org-manual.pdf", manual.dataString)

        view.findViewById<View>(R.id.user_settings_dialog_support)!!.performClick()
        // The support link is not started synchronously: the app first asks the server, so the
        // test waits for the view intent to appear.
        assertTrue(Phone.waitFor { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        assertEquals("https://portal.example/en-US/support", shadowOf(main).nextStartedActivity.dataString)
        // The request log shows the link came through the server's content redirect call, answered
        // with 200.
        assertTrue(server.store().requestLog.any { it.startsWith("POST /mobileapi/v1/en-US/ContentRedirect -> 200") })

        view.findViewById<View>(R.id.user_settings_dialog_licences)!!.performClick()
        // Phone.follow turns the activity main started into a running one; the licences screen is
        // an AppCompatActivity, whose action bar title is checked.
        val licences = Phone.follow(main)!!.get() as androidx.appcompat.app.AppCompatActivity
        assertEquals(main.getString(R.string.generic_label_licenses), licences.supportActionBar!!.title.toString())
        // The web view is polled for until it exists rather than read once.
        assertTrue(Phone.waitFor { licences.findViewById<android.webkit.WebView>(R.id.licences_webview) != null })
        // The web view's shadow records the last URL it loaded: the bundled licences page from the
        // app's assets.
        assertEquals("file:///android_asset/open_source_licenses.html",
            shadowOf(licences.findViewById<android.webkit.WebView>(R.id.licences_webview)).lastLoadedUrl)
    }

    /** The preferences screen, opened from the toolbar's gear entry. */
    /** The user settings dialog, opened from the drawer with a browser on the phone, once its help links are loaded. */
    private fun userSettingsWithHelpInfo(main: Activity): UserSettingsDialogFragment {
        // Only a browser is installed here; the tests using this helper follow web links and open
        // no PDF.
        installBrowser(main)
        Phone.runRequestedSyncs(main)
        (main as MainActivity).openDrawer()
        drawerItem(main, R.string.view_main_settings_title).performClick()
        // The cast gives callers direct access to helpInfo as well as the dialog's view.
        val dialog = openedDialog(main, "UserSettingsDialog") as UserSettingsDialogFragment
        assertTrue(Phone.waitFor { dialog.helpInfo != null })
        return dialog
    }

    private fun openPreferences(main: Activity): PreferenceFragmentCompat {
        // The gear item must be visible in the options menu; a hidden item fails here rather than
        // in the click.
        assertTrue(shadowOf(main).optionsMenu.findItem(R.id.app_bar_preferences).isVisible)
        Phone.clickMenuItem(main, R.id.app_bar_preferences)
        // The preferences screen is its own activity; its preference fragment sits in
        // themed_container, which the wait polls for.
        val screen = Phone.follow(main)!!.get() as FragmentActivity
        Phone.waitFor { screen.supportFragmentManager.findFragmentById(R.id.themed_container) != null }
        return screen.supportFragmentManager.findFragmentById(R.id.themed_container) as PreferenceFragmentCompat
    }

    /** The row of the preference [key] on the screen, scrolled into view. */
    private fun row(fragment: PreferenceFragmentCompat, key: String): View {
        val list = fragment.listView
        // The adapter maps the key to its position; scrolling first is needed because RecyclerView
        // binds view holders only for rows on screen, and findViewHolderForAdapterPosition returns
        // null for the rest.
        val position = (list.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        assertTrue(Phone.waitFor { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Types [value] into the text preference [key] and confirms with OK. */
    private fun enter(fragment: PreferenceFragmentCompat, key: String, value: String) {
        // Clicking an EditTextPreference row opens its edit dialog; idle lets the fragment
        // transaction run before the lookup.
        row(fragment, key).performClick()
        Phone.idle()
        // The preference library shows that dialog in the fragment's parent manager under this
        // fixed tag; the AlertDialog behind it holds the edit field.
        val dialog = (fragment.parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(value)
        // The positive button commits the text through the preference; the second idle lets the
        // summary and shared preferences update before callers read them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
    }

    /**
     * Robolectric records sync requests per account and authority; passing true creates an empty
     * status when none exists, so the count starts at 0 instead of failing.
     */
    private fun syncRequests(main: Activity): Int =
        ShadowContentResolver.getStatus(app.account.Configuration2.instance.account, Phone.AUTHORITY, true).syncRequests

    @Test
    fun preferencesAreStoredAndWifiOnlyHoldsBackTheManualSync() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val settings = openPreferences(main)
        // The three summaries show the stored starting values: the app version, 30 for the PDF
        // removal threshold and 14 for the document snippet sync.
        assertEquals("2.8.1.191", settings.findPreference<EditTextPreference>("preference_version")!!.summary)
        assertEquals("30", settings.findPreference<EditTextPreference>("preference_pdf_remove_threshold")!!.summary)
        assertEquals("14", settings.findPreference<EditTextPreference>("preference_document_snippet_sync")!!.summary)

        // One click on the switch row flips it to true, which the default shared preferences then
        // show.
        row(settings, "preference_wifi_only").performClick()
        enter(settings, "preference_pdf_remove_threshold", "7")
        val prefs = PreferenceManager.getDefaultSharedPreferences(main)
        assertTrue(prefs.getBoolean("preference_wifi_only", false))
        assertEquals("7", settings.findPreference<EditTextPreference>("preference_pdf_remove_threshold")!!.summary)
        // The preference keeps the text "7"; PrefUtils reads it back as the int 7, with 30 passed
        // only as the fallback.
        assertEquals(7, PrefUtils.getIntPreference(prefs, "preference_pdf_remove_threshold", 30))

        // the phone is on mobile data: the drawer's sync entry requests no sync
        settings.requireActivity().finish()
        (main as MainActivity).openDrawer()
        // The count is read after the drawer opens and before the click, so any request the click
        // added would raise it.
        val before = syncRequests(main)
        main.findViewById<View>(R.id.main_drawer_toolbar_drawer_synchronize)!!.performClick()
        Phone.idle()
        assertEquals(before, syncRequests(main))
    }

    @Test
    fun anAutoSaveIntervalUnderTheMinimumTurnsAutoSaveOff() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val settings = openPreferences(main)
        // Worked case: typing 45 leaves the summary at 60, not 45, and the editor opened below
        // gets no auto-save timer at all.
        enter(settings, "preference_auto_save_interval", "45")
        assertEquals("60", settings.findPreference<EditTextPreference>("preference_auto_save_interval")!!.summary)
        settings.requireActivity().finish()

        // Closing the preferences returns to the main activity, from which the form is opened.
        val editor = Phone.openForm(main, "Fire safety check")
        assertNull(editor.editor.autoSaveTimer)
    }

    @Test
    fun aTrialOrganisationIsOfferedADemoAndAnUpgrade() {
        // The organisation type is changed on the server before sign-in, so the first sync brings
        // it to the phone.
        server.store().mainOrganization().type = "Trial"
        val main = Phone.signIn(compose).get()
        installBrowser(main)
        Phone.runRequestedSyncs(main)
        (main as MainActivity).openDrawer()
        val demo = drawerItem(main, R.string.view_main_demo_title)
        // The entry's visibility follows the synced organisation type, so the test waits for
        // VISIBLE rather than reading it once.
        assertTrue(Phone.waitFor { demo.visibility == View.VISIBLE })

        demo.performClick()
        val dialog = openedDialog(main, "RequestDemoFragment")
        // The plan button starts its view intent synchronously, so it is read without a wait.
        dialog.requireView().findViewById<View>(R.id.demo_fragment_plan).performClick()
        assertEquals("https://calendly.com/demo-host/product-demo", shadowOf(main).nextStartedActivity.dataString)

        drawerItem(main, R.string.view_main_upgrade_title).performClick()
        // The upgrade link arrives asynchronously, so the test waits for any started activity
        // before reading its URL.
        assertTrue(Phone.waitFor { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals("https://portal.example/en-US/pricing", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun aGuestIsOfferedRegistrationButNoDemo() {
        server.store().mainOrganization().type = "Guest"
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        (main as MainActivity).openDrawer()
        val register = drawerItem(main, R.string.generic_action_register)
        assertTrue(Phone.waitFor { register.visibility == View.VISIBLE })
        // For a guest, register shows while the demo and upgrade entries stay GONE.
        assertEquals(View.GONE, drawerItem(main, R.string.view_main_demo_title).visibility)
        assertEquals(View.GONE, drawerItem(main, R.string.view_main_upgrade_title).visibility)

        register.performClick()
        // The register entry starts onboarding directly, with force_register set to true.
        val next = shadowOf(main).nextStartedActivity
        assertEquals("com.ixtadex.inspect4all.OnboardingActivity", next.component!!.className)
        assertTrue(next.getBooleanExtra("force_register", false))
        // the onboarding opens at the registration, which first fetches the introduction packs
        Phone.launch(next.component!!.className, next)
        // Either a GET or a POST for the introduction packs with status 200 satisfies the check.
        assertTrue(server.store().requestLog.any { it.startsWith("GET /mobileapi/v1/en-US/IntroductionPacks -> 200") || it.startsWith("POST /mobileapi/v1/en-US/IntroductionPacks -> 200") })
    }

    @Test
    fun theEditorKeepsItsOcrEntryHidden() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        // The item exists in the shadow's options menu and must not be visible.
        assertFalse(shadowOf(editor).optionsMenu.findItem(R.id.editor_draft_menu_ocr).isVisible)
    }

    @Test
    fun accountDeletionOpensTheServersDeletionPageInTheBrowser() {
        val main = Phone.signIn(compose).get()
        val dialog = userSettingsWithHelpInfo(main)

        // Like the support link, deletion goes through the server's content redirect before the
        // browser intent is started.
        dialog.requireView().findViewById<View>(R.id.user_settings_dialog_account_deletion)!!.performClick()
        assertTrue(Phone.waitFor { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        assertEquals("https://portal.example/en-US/account/delete", shadowOf(main).nextStartedActivity.dataString)
        assertTrue(server.store().requestLog.any { it.startsWith("POST /mobileapi/v1/en-US/ContentRedirect -> 200") })
    }

    @Test
    fun accountDeletionWithTheServerUnreachableOpensNothing() {
        val main = Phone.signIn(compose).get()
        val dialog = userSettingsWithHelpInfo(main)
        // The server stops after helpInfo has arrived, so only the redirect call for deletion
        // meets the refused connection.
        server.stop()
        dialog.requireView().findViewById<View>(R.id.user_settings_dialog_account_deletion)!!.performClick()
        // the refused call leaves no link to open (a crash of the call would surface within the wait)
        assertFalse(Phone.waitFor(5) { shadowOf(main).peekNextStartedActivity() != null })
        // The dialog must still be attached to its activity after the failed call.
        assertTrue(dialog.isAdded)
    }

    /** A draft of the fire form the user saved on another device. */
    private fun serverDraft(id: String, name: String) {
        // Builds a server-side draft for the fire form's active version, owned by user-inspector,
        // with equal created and updated times and a JSON title matching the name; the test adds
        // both drafts before sign-in, so the first sync brings them.
        val d = standin.Store.Draft()
        d.id = id
        d.name = name
        // The !! fails the test if the store has no form-fire entry.
        d.formVersionId = server.store().forms["form-fire"]!!.activeFormVersion
        d.jsonString = "{\"title\":\"$name\"}"
        d.created = standin.Store.now()
        d.updated = d.created
        d.userId = "user-inspector"
        server.store().drafts[id] = d
    }

    /** Opens the draft [name] from the drafts list and finishes it as EditorTest does (valid, no signature); back home, the sync runs. */
    private fun finishDraft(main: Activity, name: String) {
        // Opens the drafts list from the drawer toolbar's drafts entry.
        main.findViewById<View>(R.id.main_drawer_toolbar_drawer_drafts)!!.performClick()
        Phone.idle()
        val list = main.findViewById<RecyclerView>(R.id.draft_list)!!
        // Waits until the list has items and laid-out rows; the first visible row whose name
        // matches is clicked, and first throws if none matches.
        Phone.waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.draft_item_name)!!.text.toString() == name }.performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        // check throws IllegalStateException when the editor's page never loads.
        check(Phone.waitFor { Phone.page(editor) != null })
        // Finishing takes two rounds: the editor's bridge reports valid and hands over its JSON,
        // then, after its own menu click, the finalize screen's web controller does the same.
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_finalize)
        Phone.idle()
        Phone.bridge(editor).isValid(true)
        Phone.idle()
        Phone.bridge(editor).saveJson("{\"title\":\"$name\"}")
        Phone.idle()
        val page = editor.findViewById<android.webkit.WebView>(R.id.draft_finalize_web_view)!!
        // The finalize web view must have loaded its page before its finalize item is clicked.
        Phone.waitFor { shadowOf(page).lastLoadDataWithBaseURL != null }
        Phone.clickMenuItem(editor, R.id.finalize_draft_menu_finalize)
        Phone.idle()
        editor.finalizer.webController.isValid(true)
        Phone.idle()
        editor.finalizer.webController.saveJson("{\"title\":\"$name\"}")
        check(Phone.waitFor { shadowOf(editor).peekNextStartedActivity() != null }) { "finishing opened nothing" }
        // The syncs requested by the activity that finishing started are run here, so the document
        // list and any PDF download are done before the caller checks.
        Phone.runRequestedSyncs(Phone.follow(editor)!!.get())
    }

    /** Is the PDF of the server's document [name] on the phone? */
    private fun pdfOnPhone(main: Activity, name: String): Boolean {
        // first throws if the server has no document with that name; the PDF is looked up in the
        // app's PdfStorage by the document's pdfId.
        val doc = server.store().documents.values.first { it.name == name }
        return app.storage.PdfStorage(main).exists(doc.pdfId)
    }

    @Test
    fun finishedDraftsHaveTheirPdfDownloadedOnlyWhileAutoDownloadIsOn() {
        serverDraft("draft-1", "Town hall")
        serverDraft("draft-2", "Library")
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        // A var, because each visit opens a new preferences activity and fragment.
        var settings = openPreferences(main)
        val auto = settings.findPreference<androidx.preference.TwoStatePreference>("preference_pdf_auto_download")!!
        // Auto download starts on, so the first finished draft gets its PDF.
        assertTrue(auto.isChecked)
        settings.requireActivity().finish()

        finishDraft(main, "Town hall")
        assertTrue(pdfOnPhone(main, "Town hall"))

        settings = openPreferences(main)
        // One click turns auto download off before the second draft is finished.
        row(settings, "preference_pdf_auto_download").performClick()
        settings.requireActivity().finish()
        finishDraft(main, "Library")
        // the document is listed with its PDF's id, but the PDF stays on the server
        val library = server.store().documents.values.first { it.name == "Library" }
        assertEquals(library.pdfId, app.database.FileDao(main).findAll(false).first { it.name == "Library" }.pdfUniqueIdentifier)
        assertFalse(pdfOnPhone(main, "Library"))
    }
}
