package com.ixtadex.inspect4all

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.AbstractThreadedSyncAdapter
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowPopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import android.widget.TextView
import android.app.DatePickerDialog
import android.content.DialogInterface
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.robolectric.shadows.ShadowDialog
import android.widget.Button
import android.webkit.WebView
import android.widget.ViewSwitcher
import com.google.android.material.tabs.TabLayout
import standin.Store
import androidx.core.content.FileProvider
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraFragment
import org.robolectric.annotation.GraphicsMode
import java.util.Locale
import java.time.Duration
import android.os.Looper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.menu.MainDrawerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Jobs 51-55: the cases, reached from the main drawer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CasesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    /**
     * Hands the app's latest sync request to its SyncAdapter, as [Phone.runRequestedSyncs] does; this one also
     * sees requests made after the app cancelled its syncs (Robolectric's cancelSync sets the request count back
     * to 0, which Phone's count does not follow).
     */
    private fun runSyncs(context: Context): Int {
        // Counts how many sync runs were made, across all accounts of the app's type.
        var ran = 0
        for (account in AccountManager.get(context).getAccountsByType(Phone.ACCOUNT_TYPE)) {
            val status = ShadowContentResolver.getStatus(account, Phone.AUTHORITY, true)
            // Keeps going while requests are pending, so a sync that requests another one is run
            // as well.
            while (status.syncRequests > 0) {
                // Cleared before the run, so only requests made during or after this run bring the
                // loop back.
                status.syncRequests = 0
                // A copy of the request's extras, handed to the adapter.
                val extras = Bundle(status.syncExtras)
                // A new SyncAdapter is created by reflection for each run, with the application
                // context.
                val adapter = Class.forName("app.sync.SyncAdapter").getConstructor(Context::class.java)
                    .newInstance(context.applicationContext) as AbstractThreadedSyncAdapter
                val client = context.contentResolver.acquireContentProviderClient(Phone.AUTHORITY)
                // The sync runs off the main thread, because it may wait on work it posts to the
                // main looper.
                val worker = Thread { adapter.onPerformSync(account, extras, Phone.AUTHORITY, client, SyncResult()) }
                worker.start()
                // Runs the main looper between joins of 20 ms, so work the sync posts there can
                // finish and the sync does not hang.
                while (worker.isAlive) {
                    Phone.idle()
                    worker.join(20)
                }
                // Closed here, because this method acquired the provider client itself.
                client?.close()
                Phone.idle()
                ran++
            }
        }
        return ran
    }

    /** Signs in and picks "Cases" in the main drawer. */
    private fun openCases(): ActivityController<out Activity> {
        val controller = Phone.signIn(compose)
        val main = controller.get()
        // Syncs first, so the cases from the server are stored on the device before the overview
        // opens.
        runSyncs(main)
        // The cast fails the test if the fragment tagged "navigation" is not a MainDrawerFragment.
        val drawer = (main as FragmentActivity).supportFragmentManager.findFragmentByTag("navigation") as MainDrawerFragment
        drawer.binding!!.dashboardItem.performClick()
        // The tabs come from a background load; under load one idle pass may not see them yet.
        Phone.waitFor { (main.findViewById<ViewPager>(R.id.case_viewpager)?.adapter?.count ?: 0) > 0 }
        return controller
    }

    /** The screen [from] asked for comes to the front; [from] goes to the background as on a phone. */
    private fun openFrom(from: ActivityController<out Activity>): Activity {
        Phone.idle()
        val next = Phone.follow(from.get())!!.get()
        // Pausing and stopping the overview means backTo's restart and resume follow a real return
        // to it.
        from.pause().stop()
        return next
    }

    /** The user is back on [main] after the screen on top finished; the syncs it asks for run. */
    private fun backTo(main: ActivityController<out Activity>) {
        // The first sync sends what the closed screen saved, before the overview comes back.
        runSyncs(main.get())
        // Restarting and resuming makes the overview take the user's return as a phone would.
        main.restart().resume()
        Phone.idle()
        // A second sync runs whatever the resumed overview asked for.
        runSyncs(main.get())
    }

    @Test
    fun overviewShowsTabsMineRecentAndPerGroupSorted() {
        val store = server.store()
        // Four cases: two open ones of the inspector, one in the field group by a colleague, and
        // one closed.
        store.addCase("user-inspector", "Broken railing", null).priority = "low"
        store.addCase("user-inspector", "Alarm fault", null).priority = "critical"
        store.addCase("user-colleague", "Leaking roof", "group-field")
        store.addCase("user-inspector", "Old fence", null).apply { status = "Closed"; closed = Store.now() }
        val main = openCases().get()

        val tabs = main.findViewById<TabLayout>(R.id.themed_tab_bar)
        // The closed case is not counted under My cases; only the Recent tab counts it.
        assertEquals(listOf("My cases (2)", "Field team (1)", "Recent (1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = main.findViewById<ViewPager>(R.id.case_viewpager)
        assertEquals(listOf("Alarm fault", "Broken railing"), shownCases(pager))

        // Sort the cases by name, Z to A
        pageView(pager).findViewById<View>(R.id.search_bar_order_container).performClick()
        // Picks the Z-to-A name order from the popup menu the order control opened.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.case_overview_sort_name_z_a, 0)
        Phone.idle()
        assertEquals(listOf("Broken railing", "Alarm fault"), shownCases(pager))

        // The group tab lists the field group's case, and the Recent tab lists the closed one.
        tabs.getTabAt(1)!!.select()
        Phone.idle()
        assertEquals(listOf("Leaking roof"), shownCases(pager))
        tabs.getTabAt(2)!!.select()
        Phone.idle()
        assertEquals(listOf("Old fence"), shownCases(pager))
    }

    @Test
    fun tabCountsFollowANewCaseBackOnTheOverview() {
        val main = openCases()
        val tabs = main.get().findViewById<TabLayout>(R.id.themed_tab_bar)
        // No cases exist yet, so the count starts at 0.
        assertEquals("My cases (0)", tabs.getTabAt(0)!!.text.toString())
        main.get().findViewById<View>(R.id.case_add).performClick()
        val form = openFrom(main)
        form.findViewById<EditText>(R.id.case_detail_name_edit_text).setText("Loose handrail")
        form.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { form.isFinishing })
        backTo(main)
        // Polls until the first tab shows the new count.
        assertTrue(Phone.waitFor { tabs.getTabAt(0)!!.text.toString() == "My cases (1)" })
    }

    @Test
    fun searchShowsCasesWhoseNameHoldsTheTextOrWhoseNumberIsIt() {
        val store = server.store()
        store.addCase("user-inspector", "Broken railing", null)
        val alarm = store.addCase("user-inspector", "Alarm fault", null)
        store.addCase("user-inspector", "Railing paint", null)
        val main = openCases().get()
        val pager = main.findViewById<ViewPager>(R.id.case_viewpager)
        val search = pageView(pager).findViewById<EditText>(R.id.search_bar_query)
        // Upper case "RAIL" still finds both cases whose names hold "railing" or "Railing", so the
        // match ignores case.
        search.setText("RAIL")
        Phone.idle()
        assertEquals(setOf("Broken railing", "Railing paint"), shownCases(pager).toSet())
        // Searching for a case's number shows only that case.
        search.setText(alarm.number.toString())
        Phone.idle()
        assertEquals(listOf("Alarm fault"), shownCases(pager))
        // An empty search shows all three cases again.
        search.setText("")
        Phone.idle()
        assertEquals(3, shownCases(pager).size)
    }

    /** The page the pager shows. */
    private fun pageView(pager: ViewPager): View {
        val adapter = pager.adapter as FragmentStatePagerAdapter
        // For a position the adapter already holds, FragmentStatePagerAdapter.instantiateItem
        // returns the existing fragment, so this reads the page on screen.
        val fragment = adapter.instantiateItem(pager, pager.currentItem) as Fragment
        return fragment.requireView()
    }

    /** The titles of the case rows the current page shows, top to bottom. */
    private fun shownCases(pager: ViewPager): List<String> {
        val list = pageView(pager).findViewById<RecyclerView>(R.id.case_list)
        // The list is measured and laid out at 1080 by 1920, so the RecyclerView creates row
        // views. Only the rows that fit become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title_text_view).text.toString() }
    }

    /** The camera answers the app's picker with [photo]: the image is written where the capture intent asked. */
    private fun answerCamera(activity: Activity, photo: ByteArray) {
        val started = shadowOf(activity).nextStartedActivityForResult
        val chooser = started.intent
        // The picker is a chooser, and its first initial intent is the camera capture that holds
        // the output uri.
        val capture = (chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent)
        val out = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes the photo where the app expects the camera to have put it.
        fileOf(activity, out).writeBytes(photo)
        // Answers with RESULT_OK and no data; the app reads the image from the uri it passed.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        Phone.idle()
    }

    /** The file behind one of the app's FileProvider uris (roots of res/xml/file_paths.xml). */
    private fun fileOf(activity: Activity, uri: Uri): File {
        // A uri whose first path segment is "cache" maps under cacheDir, any other under filesDir.
        // For example, the segments cache, images, a.jpg give cacheDir/images/a.jpg.
        val root = if (uri.pathSegments[0] == "cache") activity.cacheDir else activity.filesDir
        return File(root, uri.pathSegments.drop(1).joinToString("/"))
    }

    /** The image editor the app opens after a photo: the user accepts the image as it is. */
    private fun acceptInEditor(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        // The editor the app asked for is launched as its own activity, with the same intent.
        val editor = Phone.launch(started.intent.component!!.className, started.intent).get()
        Phone.clickMenuItem(editor, R.id.preview_use)
        Phone.idle()
        val result = shadowOf(editor)
        // The editor's result code and intent are handed back to the app as the answer to its
        // request.
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        Phone.idle()
    }

    private fun photo(color: Int): ByteArray {
        // A 64 by 48 bitmap filled with one colour, compressed as JPEG at quality 90. JPEG is
        // lossy, so pixel checks on it need some tolerance.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }

    @Test
    fun createCaseWithPhotoIsUploadedWithItsFile() {
        val main = openCases()
        // Camera permission is granted up front, so adding a photo goes straight to the picker.
        shadowOf(main.get().application).grantPermissions(Manifest.permission.CAMERA)
        main.get().findViewById<View>(R.id.case_add).performClick()
        val form = openFrom(main)
        form.findViewById<EditText>(R.id.case_detail_name_edit_text).setText("Cracked window")
        form.findViewById<EditText>(R.id.case_detail_description_edit_text).setText("Second floor, east side")
        // Owner choice 1 is the field group, as the groupId check below shows.
        form.findViewById<Spinner>(R.id.new_case_owner_spinner).setSelection(1)
        Phone.idle()
        val assignees = form.findViewById<Spinner>(R.id.new_case_assignee_spinner)
        assignees.setSelection(1)
        Phone.idle()
        val assignee = assignees.selectedItem.toString()
        // Priority choice 1 is stored as "high" on the server.
        form.findViewById<Spinner>(R.id.case_detail_priority_spinner).setSelection(1)
        Phone.idle()
        form.findViewById<View>(R.id.case_detail_deadline_add_button).performClick()
        Phone.idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        form.findViewById<View>(R.id.plus_button).performClick()
        Phone.idle()
        val picture = photo(Color.RED)
        // The photo goes through the camera answer and then the editor before the form shows it.
        answerCamera(form, picture)
        acceptInEditor(form)
        assertEquals(1, form.findViewById<RecyclerView>(R.id.image_recycler_view).adapter!!.itemCount)
        form.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { form.isFinishing })
        backTo(main)

        val case = server.store().cases.values.single()
        assertEquals("Cracked window", case.name)
        assertEquals("Second floor, east side", case.description)
        assertEquals("group-field", case.groupId)
        assertEquals("high", case.priority)
        // The assignee's name as the spinner showed it matches the server user's first and last
        // names.
        assertEquals(assignee, server.store().users[case.assigneeId]!!.let { it.firstname + " " + it.lastname })
        assertEquals(DateTime.now().toLocalDate(), DateTime(case.deadline).toLocalDate())
        val file = case.files.single()
        // The uploaded blob holds the exact bytes of the photo.
        assertTrue(picture.contentEquals(server.store().blobs[file.blobId]!!.data))
    }

    /** Taps the row of the case titled [title] on the page the cases pager shows. */
    private fun tapCase(main: ActivityController<out Activity>, title: String): Activity {
        val pager = main.get().findViewById<ViewPager>(R.id.case_viewpager)
        // Lays the list out first, so the rows exist as views.
        shownCases(pager)
        val list = pageView(pager).findViewById<RecyclerView>(R.id.case_list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title_text_view).text.toString() == title }
        row.performClick()
        return openFrom(main)
    }

    @Test
    fun viewEditCloseReopenAndShareACase() {
        val case = server.store().addCase("user-inspector", "Broken railing", null)
        val main = openCases()
        var detail = tapCase(main, "Broken railing")
        assertEquals("Broken railing", detail.findViewById<EditText>(R.id.case_detail_name_edit_text).text.toString())
        screenshot(detail, "case_detail")

        // Share its link
        Phone.clickMenuItem(detail, R.id.case_editor_menu_share)
        val chooser = shadowOf(detail).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared link holds the default locale and the case id.
        assertEquals("https://portal.example/" + Locale.getDefault() + "/case/details/" + case.id, shared.getStringExtra(Intent.EXTRA_TEXT))

        // Edit the title and close the case
        detail.findViewById<EditText>(R.id.case_detail_name_edit_text).setText("Broken railing, stairs")
        // Status choice 2 is stored as "Closed", as the check below shows.
        detail.findViewById<Spinner>(R.id.case_detail_status_spinner).setSelection(2)
        Phone.idle()
        detail.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { detail.isFinishing })
        backTo(main)
        assertEquals("Broken railing, stairs", case.name)
        assertEquals("Closed", case.status)
        assertTrue(case.closed != null)

        // Reopen it from the recent cases
        main.get().findViewById<TabLayout>(R.id.themed_tab_bar).getTabAt(1)!!.select()
        Phone.idle()
        detail = tapCase(main, "Broken railing, stairs")
        // A closed case offers the reopen button.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.case_reopen_button).visibility)
        detail.findViewById<View>(R.id.case_reopen_button).performClick()
        val switcher = detail.findViewById<ViewSwitcher>(R.id.case_detail_view_switcher)
        // Reopening switches the detail to its editable view, which is needed before saving.
        assertTrue(Phone.waitFor { switcher.currentView.id == R.id.case_detail_view_editable })
        detail.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { detail.isFinishing })
        backTo(main)
        // After saving, the case is open again and has no closed time.
        assertEquals("Open", case.status)
        assertEquals(null, case.closed)
    }

    @Test
    fun caseWithoutTitleIsRefused() {
        val main = openCases()
        main.get().findViewById<View>(R.id.case_add).performClick()
        val form = openFrom(main)
        form.findViewById<EditText>(R.id.case_detail_description_edit_text).setText("No title given")
        form.findViewById<View>(R.id.case_save).performClick()
        Phone.idle()
        val title = form.findViewById<EditText>(R.id.case_detail_name_edit_text)
        // The title field shows its error, and the form stays open.
        assertEquals(form.getString(R.string.view_main_case_detail_error_name), title.error.toString())
        assertTrue(!form.isFinishing)
        // A sync after the refused save sends no case to the server.
        runSyncs(form)
        assertTrue(server.store().cases.isEmpty())
    }

    /** Opens the notes of the case titled [title] from its detail screen; returns the detail and the notes composer. */
    private fun openNotes(main: ActivityController<out Activity>, title: String): Pair<Activity, Fragment> {
        val detail = tapCase(main, title)
        detail.findViewById<View>(R.id.case_detail_notes_button).performClick()
        Phone.idle()
        // The notes are a BrataTraFragment on the detail screen. The composer is its child tagged
        // "notes_child_fragment_key".
        val notes = (detail as FragmentActivity).supportFragmentManager.fragments.first { it is BrataTraFragment }
        return detail to notes.childFragmentManager.findFragmentByTag("notes_child_fragment_key")!!
    }

    @Test
    fun noteWithPhotoIsUploadedWithItsFile() {
        val case = server.store().addCase("user-inspector", "Broken railing", null)
        val main = openCases()
        shadowOf(main.get().application).grantPermissions(Manifest.permission.CAMERA)
        val (detail, composer) = openNotes(main, "Broken railing")
        val view = composer.requireView()
        view.findViewById<EditText>(R.id.new_note_text).setText("Railing replaced")
        view.findViewById<View>(R.id.plus_button).performClick()
        Phone.idle()
        val picture = photo(Color.BLUE)
        answerCamera(detail, picture)
        acceptInEditor(detail)
        view.findViewById<View>(R.id.send_note_button).performClick()
        // Keeps syncing until the note arrives on the server.
        assertTrue(Phone.waitFor { runSyncs(detail); case.notes.isNotEmpty() })
        assertEquals("Railing replaced", case.notes.single().text)

        // Back on the case, saving it; its files sync then sends the note's photo
        detail.onBackPressed()
        Phone.idle()
        detail.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { detail.isFinishing })
        backTo(main)
        val file = case.notes.single().files.single()
        // The note's photo reaches the server with its exact bytes.
        assertTrue(picture.contentEquals(server.store().blobs[file.blobId]!!.data))
    }

    @Test
    fun emptyNoteIsNotSent() {
        val case = server.store().addCase("user-inspector", "Broken railing", null)
        val main = openCases()
        val (detail, composer) = openNotes(main, "Broken railing")
        val view = composer.requireView()
        // Text of spaces only counts as empty, and the send button is disabled.
        view.findViewById<EditText>(R.id.new_note_text).setText("   ")
        val send = view.findViewById<View>(R.id.send_note_button)
        assertTrue(!send.isEnabled)
        send.performClick()
        // Lets time pass with a condition that is never true, so a late send would have had its
        // chance.
        Phone.waitFor(2) { false }
        runSyncs(detail)
        assertTrue(case.notes.isEmpty())
        // No note request reached the server.
        assertTrue(server.store().requestLog.none { it.contains("/casenote/") })
    }

    @Test
    fun caseSnippetShowsTheServersHtml() {
        val store = server.store()
        // A document on the server whose JSON content holds the finding the snippet should show.
        val document = Store.Document().apply {
            id = "doc-railing"; name = "Stairwell inspection"; formId = "form-site"; formName = "Site inspection"
            updated = Store.now(); userId = "user-inspector"; organizationId = store.mainOrganizationId
            jsonString = "{\"title\":\"Stairwell\",\"findings\":\"Railing loose on level 2\"}"
        }
        store.documents[document.id] = document
        store.addCase("user-inspector", "Broken railing", null).apply { originDocumentId = document.id; hasDocumentFragment = true }
        val main = openCases()
        val (detail, composer) = openNotes(main, "Broken railing")
        val button = composer.requireView().findViewById<Button>(R.id.document_snippet_button)
        // The button's text changes to the view-snippet label once the snippet is available.
        assertTrue(Phone.waitFor { button.text.toString() == detail.getString(R.string.view_main_case_detail_notes_view_document_snippet) })
        button.performClick()
        Phone.idle()
        val page = detail.findViewById<WebView>(R.id.case_detail_snippet_web_view)
        // The HTML the WebView was given through loadDataWithBaseURL.
        val shown = shadowOf(page).lastLoadDataWithBaseURL.data
        assertTrue(shown, shown.contains("Railing loose on level 2"))
        // The snippet was fetched from the case's downloaddocumentfragment endpoint.
        assertTrue(store.requestLog.any { it.startsWith("GET /mobileapi/v2/case/") && it.contains("/downloaddocumentfragment -> 200") })
    }

    @Test
    fun deadlineBeforeTodayIsRefused() {
        val main = openCases()
        main.get().findViewById<View>(R.id.case_add).performClick()
        val form = openFrom(main)
        form.findViewById<View>(R.id.case_detail_deadline_add_button).performClick()
        Phone.idle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The calendar offers no day before today: its first selectable moment is now.
        assertTrue(dialog.datePicker.minDate >= DateTime.now().withTimeAtStartOfDay().millis)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        // Accepting the picker as it opens gives today, shown in the locale's medium date format.
        val today = DateTime.now().toString(DateTimeFormat.mediumDate().withLocale(Locale.getDefault()))
        assertEquals(today, form.findViewById<TextView>(R.id.case_detail_deadline_date).text.toString())
    }

    /** A PDF viewer is installed on the phone. */
    private fun installPdfViewer(context: Context) {
        val info = android.content.pm.ResolveInfo()
        info.activityInfo = android.content.pm.ActivityInfo().apply { packageName = "viewer.pdf"; name = "viewer.pdf.View" }
        // Any VIEW intent for "application/pdf" now resolves to this viewer.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType("application/pdf"), info)
    }

    @Test
    fun originDocumentOfACaseOpensAsItsPdf() {
        val store = server.store()
        val document = store.addDocument("user-inspector", "form-site", "Stairwell inspection", "{}")
        store.addCase("user-inspector", "Broken railing", null).originDocumentId = document.id
        val main = openCases()
        installPdfViewer(main.get())
        val (detail, composer) = openNotes(main, "Broken railing")
        val button = composer.requireView().findViewById<Button>(R.id.origin_document_button)
        assertEquals(View.VISIBLE, button.visibility)
        // The first tap fetches the PDF, the next one opens it in the viewer.
        button.performClick()
        // The sync downloads the PDF into files/pdf, named by the document's pdfId.
        runSyncs(detail)
        val pdf = File(detail.filesDir, "pdf/" + document.pdfId + ".pdf")
        assertTrue(pdf.exists())
        button.performClick()
        assertTrue(Phone.waitFor { shadowOf(detail).peekNextStartedActivity() != null })
        val viewer = shadowOf(detail).nextStartedActivity
        assertEquals("application/pdf", viewer.type)
        // The viewer is given the file's path under files/pdf.
        assertEquals("/files/pdf/" + document.pdfId + ".pdf", viewer.data!!.path)
    }

    /** Lays [list] out on a phone-sized screen so its rows exist as views. */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** A green photo stored on the server, not yet attached to a case or note. */
    private fun greenPhoto(store: Store): Store.FileRef {
        // New ids for the file and for its blob. The blob holds a green JPEG.
        val file = Store.FileRef().apply { id = store.newId(); blobId = store.newId() }
        store.blobs[file.blobId] = Store.Blob(file.blobId, photo(Color.GREEN), "image/jpeg", "jpg")
        return file
    }

    @Test
    fun removingACasePhotoDeletesItOnTheServer() {
        val store = server.store()
        val case = store.addCase("user-inspector", "Broken railing", null)
        val file = greenPhoto(store)
        case.files.add(file)
        val main = openCases()
        val detail = tapCase(main, "Broken railing")
        val images = detail.findViewById<RecyclerView>(R.id.image_recycler_view)
        assertTrue(Phone.waitFor { images.adapter!!.itemCount == 1 })
        layOut(images)
        // Tapping the first image opens its preview, where it is deleted.
        images.getChildAt(0).performClick()
        Phone.idle()
        Phone.clickMenuItem(detail, R.id.preview_delete)
        Phone.idle()
        // Back on the case, which shows no photo any more.
        assertEquals(0, detail.findViewById<RecyclerView>(R.id.image_recycler_view).adapter!!.itemCount)
        detail.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { detail.isFinishing })
        backTo(main)
        // The sync after saving sent a DELETE for that case file, and the server marks it deleted.
        assertTrue(store.requestLog.toString(), store.requestLog.any { it.startsWith("DELETE /mobileapi/v2/casefile/" + file.id + " -> 200") })
        assertTrue(file.isDeleted)
    }

    @Test
    fun tappingANotesPhotoShowsThatPhoto() {
        val store = server.store()
        val case = store.addCase("user-inspector", "Broken railing", null)
        val file = greenPhoto(store)
        case.notes.add(Store.Note().apply { id = store.newId(); created = Store.now(); text = "Railing photographed"; userId = "user-inspector"; files.add(file) })
        val main = openCases()
        val (detail, composer) = openNotes(main, "Broken railing")
        val notes = composer.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Lays the list out on each try until the note's row exists.
        assertTrue(Phone.waitFor { layOut(notes); notes.childCount == 1 })
        val preview = notes.getChildAt(0).findViewById<View>(R.id.image_preview)
        assertEquals(View.VISIBLE, preview.visibility)
        preview.performClick()
        Phone.idle()
        // The last attached BrataTraImagesFragment is the page the tapped preview opened.
        val page = (detail as FragmentActivity).supportFragmentManager.fragments.last { it is app.download.BrataTraImagesFragment }
        val list = page.requireView() as RecyclerView
        layOut(list)
        assertEquals(1, list.childCount)
        val shown = (list.getChildAt(0).findViewById<android.widget.ImageView>(R.id.image_view).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // Reads the centre pixel, with limits loose enough to allow for JPEG loss.
        val pixel = shown.getPixel(shown.width / 2, shown.height / 2)
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60)
    }

    @Test
    fun aClearedDeadlineIsNotSent() {
        val railing = server.store().addCase("user-inspector", "Broken railing", null)
        // Sets a deadline three days ahead: 3 * 24 * 3 600 000 = 259 200 000 ms.
        railing.deadline = Store.iso(System.currentTimeMillis() + 3 * 24 * 3600_000L)
        val main = openCases()
        // On a stored case
        val detail = tapCase(main, "Broken railing")
        // The stored case shows its deadline, and the delete button hides it.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.deadline_container).visibility)
        detail.findViewById<View>(R.id.case_detail_deadline_delete_button).performClick()
        Phone.idle()
        assertEquals(View.GONE, detail.findViewById<View>(R.id.deadline_container).visibility)
        detail.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { detail.isFinishing })
        backTo(main)
        // After saving and syncing, the server case has no deadline.
        assertEquals(null, railing.deadline)

        // On a new case
        main.get().findViewById<View>(R.id.case_add).performClick()
        val form = openFrom(main)
        form.findViewById<EditText>(R.id.case_detail_name_edit_text).setText("Cracked window")
        form.findViewById<View>(R.id.case_detail_deadline_add_button).performClick()
        Phone.idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.deadline_container).visibility)
        form.findViewById<View>(R.id.case_detail_deadline_delete_button).performClick()
        Phone.idle()
        assertEquals(View.GONE, form.findViewById<View>(R.id.deadline_container).visibility)
        // On a new case, clearing the deadline brings back the add button.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.case_detail_deadline_add_button).visibility)
        form.findViewById<View>(R.id.case_save).performClick()
        assertTrue(Phone.waitFor { form.isFinishing })
        backTo(main)
        val case = server.store().cases.values.single { it.name == "Cracked window" }
        assertEquals(null, case.deadline)
    }

    @Test
    fun onlySnippetsOfCasesChangedWithinTheWindowArePrefetched() {
        val store = server.store()
        val document = store.addDocument("user-inspector", "form-site", "Stairwell inspection", "{}")
        val recent = store.addCase("user-inspector", "Broken railing", null).apply { originDocumentId = document.id; hasDocumentFragment = true }
        val old = store.addCase("user-inspector", "Old fence", null).apply { originDocumentId = document.id; hasDocumentFragment = true }
        // Last changed 30 days ago, outside the default window of 14 days
        old.version = System.currentTimeMillis() - 30L * 24 * 3600_000
        openCases()
        // True when the log holds any request for this case's snippet.
        val fetched = { c: Store.Case -> store.requestLog.any { it.startsWith("GET /mobileapi/v2/case/" + c.id + "/downloaddocumentfragment") } }
        assertTrue(store.requestLog.toString(), fetched(recent))
        assertTrue(!fetched(old))
    }

    @Test
    fun aSnippetTheServerLacksDoesNotStopTheSync() {
        val store = server.store()
        // The case says it has a snippet, but no origin document is set on the server, which
        // answers 404.
        val case = store.addCase("user-inspector", "Broken railing", null).apply { hasDocumentFragment = true }
        openCases()
        val log = store.requestLog.toList()
        // The index of the 404 answer for that snippet in a copy of the log.
        val snippet = log.indexOfFirst { it == "GET /mobileapi/v2/case/" + case.id + "/downloaddocumentfragment -> 404" }
        assertTrue(log.toString(), snippet >= 0)
        // The notifications come next in the sync.
        assertTrue(log.drop(snippet).any { it.startsWith("GET /mobileapi/v2/notification") })
    }

    /** A PNG of what [activity] shows, once the phone would have drawn its next frame. */
    private fun screenshot(activity: Activity, name: String) {
        // Runs 100 ms of the main looper's clock, so pending drawing and animation work is done
        // before the shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Screenshots.save(activity.window.decorView, name)
    }
}
