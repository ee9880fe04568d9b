package com.ixtadex.inspect4all

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationItem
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
import standin.Store
import org.robolectric.shadows.ShadowToast
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import android.widget.EditText
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog

/** Jobs 47-50: tasks and notifications reached from the drawer, signed in through the app. */
@RunWith(RobolectricTestRunner::class)
class TasksTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server
    /**
     * Owner id for the tasks, drafts, documents and notifications seeded in these tests.
     */
    private val user = "user-inspector"

    /**
     * Clicks the drawer's NavigationItem that holds a TextView reading the title's text, then
     * idles; first throws if no entry matches.
     */
    private fun openDrawer(main: Activity, title: Int) {
        val text = main.getString(title)
        Phone.views(main.findViewById(R.id.themed_drawer)).first {
            it is NavigationItem && Phone.views(it).any { t -> t is TextView && t.text.toString() == text }
        }.performClick()
        Phone.idle()
    }

    /** Pulls the list of [refresh] and hands the syncs it asks for to the app. */
    private fun pull(main: Activity, refresh: Int) {
        val layout = main.findViewById<SwipeRefreshLayout>(refresh)
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh without a swipe gesture, and it depends on that
        // field name.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        f.isAccessible = true
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Idle lets the refresh post its sync request before runRequestedSyncs performs it.
        Phone.idle()
        Phone.runRequestedSyncs(main)
    }

    /**
     * JUnit makes a new instance per test, so each test dates its data from its own start, in UTC.
     */
    private val now = DateTime(DateTimeZone.UTC)

    /**
     * Gives an ISO-8601 string to the full hour in the month of the given time: at(now, 10, 9) is
     * the 10th of the current month at 09:00 UTC. The days used here are at most 20, which every
     * month has.
     */
    private fun at(month: DateTime, day: Int, hour: Int) = month.withDayOfMonth(day).withTime(hour, 0, 0, 0).toString()

    /** Signs in and opens the drawer entry, then pulls its list (the month shown is synced). */
    private fun screen(title: Int, refresh: Int): Activity {
        val main = Phone.signIn(compose).get()
        openDrawer(main, title)
        pull(main, refresh)
        return main
    }

    private fun texts(main: Activity, list: Int, id: Int): List<String> {
        // Idles first so pending list updates are drawn, then collects the text of every view
        // under list with the given id, in tree order.
        Phone.idle()
        return Phone.views(main.findViewById(list)).filter { it.id == id }.map { (it as TextView).text.toString() }
    }

    private fun tapRow(main: Activity, list: Int, name: String) {
        // Only direct children of the list count as rows; the first row with a TextView reading
        // name is clicked.
        Phone.views(main.findViewById(list)).first { it.parent == main.findViewById(list) && Phone.views(it).any { t -> t is TextView && t.text.toString() == name } }
            .performClick()
        Phone.idle()
    }

    /** The activity the screen asked for, started; asserts its class. */
    private fun opened(from: Activity, cls: String): Activity {
        // peekNextStartedActivity leaves the intent in place, so the class check and Phone.follow
        // both see the same one.
        assertTrue(Phone.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        assertEquals(cls, shadowOf(from).peekNextStartedActivity().component!!.className)
        return Phone.follow(from)!!.get()
    }

    /** Waits for [name] as the only task shown, taps its row and returns the task's detail screen. */
    private fun openTask(main: Activity, name: String): Activity {
        // The list must hold exactly that one name, so no other task may be shown.
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf(name) })
        tapRow(main, R.id.task_list, name)
        return opened(main, "com.ixtadex.inspect4all.installed.main.activity.task.TaskDetailActivity")
    }

    /** Opens [name]'s detail and taps its action once enabled: the detail and the draft editor it starts for a result, its page loaded. */
    private fun editorOfTask(main: Activity, name: String): Pair<Activity, com.ixtadex.inspect4all.editor.draft.DraftEditorActivity> {
        val detail = openTask(main, name)
        val button = detail.findViewById<TextView>(R.id.task_detail_action_button)
        assertTrue(Phone.waitFor { button.isEnabled })
        button.performClick()
        Phone.idle()
        val editor = Phone.follow(detail)!!.get() as com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
        // The detail becomes the editor's calling activity, as when started for a result;
        // finishingATasksFormSendsItsAnswersAndFinishesTheTask later hands the editor's result
        // back to this detail.
        shadowOf(editor).setCallingActivity(detail.componentName)
        assertTrue(Phone.waitFor { Phone.page(editor) != null })
        return detail to editor
    }

    /** Opens the task editor for a new task from the tasks screen. */
    private fun newTask(main: Activity): Activity {
        main.findViewById<View>(R.id.task_add).performClick()
        return opened(main, "com.ixtadex.inspect4all.installed.task.TaskEditorActivity")
    }

    /** Saves the task editor and, once it has closed, pulls the tasks so the change goes to the server. */
    private fun saveTask(main: Activity, editor: Activity) {
        editor.findViewById<View>(R.id.task_edit_action).performClick()
        // Waits for the editor to finish before pulling, so the saved task is on the phone when
        // the sync runs.
        assertTrue(Phone.waitFor { editor.isFinishing })
        pull(main, R.id.task_refresh)
    }

    /** Steps a month with [button] to [first]; that step fetches the month beyond, [beyond]; a second step shows [second]. */
    private fun stepTwice(main: Activity, button: Int, beyond: DateTime, first: String, second: String) {
        main.findViewById<View>(button).performClick()
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf(first) })
        // The syncs requested by the first step run here; the log must then hold a task GET whose
        // from parameter starts with the month beyond, formatted yyyy-MM, which the second step
        // then shows.
        Phone.runRequestedSyncs(main)
        val month = beyond.toString("yyyy-MM")
        assertTrue(server.store().requestLog.any { it.startsWith("GET /mobileapi/v2/task?from=$month") })
        main.findViewById<View>(button).performClick()
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf(second) })
    }

    /** Taps the month label [month]: the list [list] shows this month's [name] again and the label names this month. */
    private fun backToThisMonth(main: Activity, month: Int, list: Int, item: Int, name: String) {
        val label = main.findViewById<TextView>(month)
        label.performClick()
        assertTrue(Phone.waitFor { texts(main, list, item) == listOf(name) })
        // The label holds the full month name in the default locale, compared with now's month.
        assertEquals(now.toString("MMMM", java.util.Locale.getDefault()), label.text.toString())
    }

    private fun themedDialogYes(activity: Activity) {
        Phone.idle()
        // The dialog is searched among the activity's fragments and one level of their children;
        // first throws if no ThemedDialog is found.
        val dialog = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .first { it is ThemedDialog } as ThemedDialog
        dialog.positive.performClick()
        Phone.idle()
    }

    /** The drawer's synchronize entry: a full sync, which fetches the tasks of this month and the months around it. */
    private fun tasksAfterFullSync(): Activity {
        val main = Phone.signIn(compose).get()
        // The drawer's synchronize entry requests a full sync, which runs before the tasks entry
        // is clicked.
        main.findViewById<View>(R.id.main_drawer_toolbar_drawer_synchronize).performClick()
        Phone.idle()
        Phone.runRequestedSyncs(main)
        openDrawer(main, R.string.view_main_task_title)
        return main
    }

    @Test
    fun taskCalendarShowsTheTasksOfTheMonthShown() {
        val s = server.store()
        // Two tasks this month on different days, one next month and one the month after; the
        // shown month lists the first two.
        s.addTask(user, "Check fire exits", at(now, 10, 9))
        s.addTask(user, "Ladder inspection", at(now, 12, 14))
        s.addTask(user, "Boiler service", at(now.plusMonths(1), 5, 10))
        s.addTask(user, "Roof check", at(now.plusMonths(2), 7, 10))
        val main = tasksAfterFullSync()
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf("Check fire exits", "Ladder inspection") })
        // One section header per day: one for the 10th, one for the 12th.
        assertEquals(2, texts(main, R.id.task_list, R.id.section_header_text).size)

        // Moving on fetches the month after the one shown, so the next step is ready.
        stepTwice(main, R.id.task_month_next, now.plusMonths(2), "Boiler service", "Roof check")
    }

    @Test
    fun taskCalendarStepsBackAndTheMonthLabelReturnsToToday() {
        val s = server.store()
        s.addTask(user, "Check fire exits", at(now, 10, 9))
        s.addTask(user, "Boiler service", at(now.minusMonths(1), 5, 10))
        s.addTask(user, "Roof check", at(now.minusMonths(2), 7, 10))
        val main = tasksAfterFullSync()
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf("Check fire exits") })

        // Stepping back fetches the month before the one shown, so the next step back is ready.
        stepTwice(main, R.id.task_month_previous, now.minusMonths(2), "Boiler service", "Roof check")

        // The month label jumps back to the current month.
        backToThisMonth(main, R.id.task_month, R.id.task_list, R.id.task_item_name, "Check fire exits")
    }

    @Test
    fun aMonthWithoutTasksShowsNone() {
        server.store().addTask(user, "Check fire exits", at(now, 10, 9))
        val main = tasksAfterFullSync()
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf("Check fire exits") })
        main.findViewById<View>(R.id.task_month_next).performClick()
        Phone.runRequestedSyncs(main)
        // A condition that never holds makes waitFor a fixed pause, so the empty list is read only
        // after the step and its sync have had time to land.
        Phone.waitFor(2) { false }
        assertEquals(emptyList<String>(), texts(main, R.id.task_list, R.id.task_item_name))
        assertEquals(emptyList<String>(), texts(main, R.id.task_list, R.id.section_header_text))
    }

    /** Today's "Site visit" task with the site form, opened an hour ago. */
    private fun openedSiteVisit(): Store.Task {
        val task = server.store().addTask(user, "Site visit", at(now, 10, 9))
        // The site form gives the task's detail an open-form action.
        task.formId = "form-site"
        task.opened = Store.iso(System.currentTimeMillis() - 3600_000)
        return task
    }

    @Test
    fun aTaskWithAFormStartsThatFormInTheEditor() {
        val task = openedSiteVisit()
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        val detail = openTask(main, "Site visit")
        val button = detail.findViewById<TextView>(R.id.task_detail_action_button)
        assertTrue(Phone.waitFor { button.isEnabled })
        assertEquals(detail.getString(R.string.view_task_action_openForm), button.text.toString())
        button.performClick()
        Phone.idle()
        // The editor is started for a result, which nextStartedActivityForResult returns; the
        // task's id travels in the taskid extra.
        val editor = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals("com.ixtadex.inspect4all.editor.draft.DraftEditorActivity", editor.component!!.className)
        assertEquals(task.id, editor.getStringExtra("taskid"))
    }

    @Test
    fun aTaskWithAnImportPutsItIntoTheNewForm() {
        val task = openedSiteVisit()
        task.draftImport = "{\"site\": \"Town hall\"}"
        val (_, editor) = editorOfTask(screen(R.string.view_main_task_title, R.id.task_refresh), "Site visit")
        // The editor's page gets isNew true, an empty JSON and the task's draftImport as its
        // import.
        assertTrue(Phone.page(editor)!!.contains("\"isNew\": true,\"json\": {},\"import\": {\"site\": \"Town hall\"}"))
    }

    @Test
    fun aTaskWithADraftContinuesThatDraft() {
        val s = server.store()
        val task = openedSiteVisit()
        val draft = Store.Draft()
        draft.id = "draft-1"
        draft.name = "Site visit, half done"
        draft.formVersionId = s.forms["form-site"]!!.activeFormVersion
        // taskId ties the server draft to the task, whose action then continues that draft.
        draft.taskId = task.id
        draft.jsonString = "{\"title\":\"Half done\"}"
        draft.created = Store.now()
        draft.updated = draft.created
        draft.userId = user
        s.drafts[draft.id] = draft
        val (_, editor) = editorOfTask(screen(R.string.view_main_task_title, R.id.task_refresh), "Site visit")
        // The page gets isNew false and the draft's JSON; the title field shows the draft's name.
        assertTrue(Phone.page(editor), Phone.page(editor)!!.contains("{\"isNew\": false,\"json\": {\"title\":\"Half done\"}}"))
        assertEquals("Site visit, half done", editor.titleEdit.text.toString())
    }

    @Test
    fun finishingATasksFormSendsItsAnswersAndFinishesTheTask() {
        val task = openedSiteVisit()
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        val (detail, editor) = editorOfTask(main, "Site visit")
        // Finish: the page answers valid and hands over its JSON, on the editor and on the finalize screen
        val json = "{\"site\":\"Town hall\",\"done\":true}"
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_finalize)
        Phone.idle()
        Phone.bridge(editor).isValid(true)
        Phone.idle()
        Phone.bridge(editor).saveJson(json)
        Phone.idle()
        val page = editor.findViewById<android.webkit.WebView>(R.id.draft_finalize_web_view)!!
        assertTrue(Phone.waitFor { shadowOf(page).lastLoadDataWithBaseURL != null })
        Phone.clickMenuItem(editor, R.id.finalize_draft_menu_finalize)
        Phone.idle()
        editor.finalizer.webController.isValid(true)
        Phone.idle()
        editor.finalizer.webController.saveJson(json)
        // the editor returns to the task's detail, which finishes the task and closes
        assertTrue(Phone.waitFor { editor.isFinishing })
        // Robolectric does not deliver activity results by itself: the editor's result code and
        // intent are handed to the detail, which then finishes the task and closes.
        shadowOf(detail).receiveResult(editor.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        assertTrue(Phone.waitFor { detail.isFinishing })
        // A full sync from the drawer sends the document and the task; afterwards the server holds
        // exactly one document, and the task points to it.
        main.findViewById<View>(R.id.main_drawer_toolbar_drawer_synchronize).performClick()
        Phone.idle()
        Phone.runRequestedSyncs(main)
        val doc = server.store().documents.values.single()
        assertEquals(json, doc.jsonString)
        assertTrue(server.store().requestLog.any { it.startsWith("POST /mobileapi/v2/task/${task.id} -> 200") })
        assertEquals(doc.id, server.store().tasks[task.id]!!.documentId)
    }

    @Test
    fun aDoneTaskSyncsAndOpensItsResultPdf() {
        val s = server.store()
        val doc = s.addDocument(user, "form-site", "Site visit report", "{}")
        val task = openedSiteVisit()
        task.documentId = doc.id
        // A linked document and a finished time mark the task done, so its action is to sync the
        // document.
        task.finished = Store.now()
        val main = tasksAfterFullSync()
        val detail = openTask(main, "Site visit")
        installPdfViewer(detail)
        val button = detail.findViewById<TextView>(R.id.task_detail_action_button)
        assertEquals(detail.getString(R.string.action_sync_document), button.text.toString())
        button.performClick()
        // The click requests a sync, run on the detail; the PDF is then stored under filesDir/pdf
        // named by its pdfId, and the button switches to open.
        Phone.runRequestedSyncs(detail)
        assertTrue(java.io.File(detail.filesDir, "pdf/${doc.pdfId}.pdf").exists())
        assertEquals(detail.getString(R.string.action_open_document), button.text.toString())
        button.performClick()
        Phone.idle()
        val viewer = shadowOf(detail).nextStartedActivity
        assertEquals("application/pdf", viewer.type)
        // Only the path of the viewer's URI is compared: /files/pdf/ followed by the PDF id and
        // .pdf.
        assertEquals("/files/pdf/${doc.pdfId}.pdf", viewer.data!!.path)
    }

    @Test
    fun finishingATaskSendsItsStatusToTheServer() {
        val task = server.store().addTask(user, "Lock the gate", at(now, 10, 9))
        task.opened = Store.iso(System.currentTimeMillis() - 3600_000)
        // Opened an hour ago and closing in 24 hours (86,400,000 ms), so the task is open now and
        // its action is finish.
        task.closed = Store.iso(System.currentTimeMillis() + 24 * 3600_000)
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        val detail = openTask(main, "Lock the gate")
        val button = detail.findViewById<TextView>(R.id.task_detail_action_button)
        assertEquals(detail.getString(R.string.generic_action_finish), button.text.toString())
        button.performClick()
        // The finish action asks for confirmation in a ThemedDialog, whose positive button is
        // tapped.
        themedDialogYes(detail)
        Phone.idle()
        // the task screen closes once the task is saved on the phone
        assertTrue(Phone.waitFor { detail.isFinishing })
        // The pull sends the finished task; the server's finished field is set once it arrives.
        pull(main, R.id.task_refresh)
        assertTrue(Phone.waitFor { server.store().tasks[task.id]!!.finished != null })
    }

    @Test
    fun createsATaskInTheEditorAndUploadsIt() {
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        val editor = newTask(main)
        editor.findViewById<EditText>(R.id.task_edit_name).setText("Inspect the roof")
        editor.findViewById<EditText>(R.id.task_edit_description).setText("North side")
        saveTask(main, editor)
        assertTrue(Phone.waitFor { server.store().tasks.values.any { it.name == "Inspect the roof" } })
        val sent = server.store().tasks.values.first { it.name == "Inspect the roof" }
        assertEquals("North side", sent.description)
        // The editor supplies a due time although the test never sets one.
        assertTrue(sent.dateTime != null)
    }

    @Test
    fun deletesATaskFromItsRowMenuAndOnTheServer() {
        val task = server.store().addTask(user, "Paint the fence", at(now, 20, 9))
        // Opens a day from now, so the task is not yet open.
        task.opened = Store.iso(System.currentTimeMillis() + 24 * 3600_000)
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf("Paint the fence") })
        // The first overflow button belongs to the only task; its popup's delete entry removes the
        // row on the phone, and the pull then deletes the task on the server.
        Phone.views(main.findViewById(R.id.task_list)).first { it.id == R.id.task_item_overflow }.performClick()
        Phone.popupPick(main.getString(R.string.generic_action_delete))
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name).isEmpty() })
        pull(main, R.id.task_refresh)
        assertTrue(Phone.waitFor { server.store().tasks[task.id] == null })
    }

    @Test
    fun editsATaskFromItsRowMenuWithRemindersBeforeAndAfter() {
        val task = server.store().addTask(user, "Paint the fence", at(now, 20, 9))
        task.opened = Store.iso(System.currentTimeMillis() + 24 * 3600_000)
        // Opens in 24 hours and closes in 48 hours.
        task.closed = Store.iso(System.currentTimeMillis() + 48 * 3600_000)
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf("Paint the fence") })
        Phone.views(main.findViewById(R.id.task_list)).first { it.id == R.id.task_item_overflow }.performClick()
        Phone.popupPick(main.getString(R.string.view_editor_task_editTitle))
        val editor = opened(main, "com.ixtadex.inspect4all.installed.task.TaskEditorActivity")
        val name = editor.findViewById<EditText>(R.id.task_edit_name)
        assertEquals("Paint the fence", name.text.toString())
        name.setText("Paint the fence green")
        // Spinner entries are picked by index; idle lets the selection listeners run before
        // saving.
        editor.findViewById<android.widget.Spinner>(R.id.task_edit_reminder_before).setSelection(3)
        editor.findViewById<android.widget.Spinner>(R.id.task_edit_reminder_after).setSelection(4)
        Phone.idle()
        saveTask(main, editor)
        assertTrue(Phone.waitFor { server.store().tasks[task.id]!!.name == "Paint the fence green" })
        // Store.millis turns the ISO due time into milliseconds, the base for both reminder
        // checks.
        val due = Store.millis(server.store().tasks[task.id]!!.dateTime)!!
        // Entry 3 of the list: 30 minutes before the due time.
        assertEquals(due - 30 * 60_000, Store.millis(server.store().tasks[task.id]!!.reminderBefore))
        // Entry 4 of the after list: an hour after the due time.
        assertEquals(due + 3600_000, Store.millis(server.store().tasks[task.id]!!.reminderAfter))
    }

    @Test
    fun aTaskWithoutATitleIsRefused() {
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        val editor = newTask(main)
        // Saving with an empty name sets an error on the name field and closes nothing.
        editor.findViewById<View>(R.id.task_edit_action).performClick()
        Phone.idle()
        assertEquals(editor.getString(R.string.view_editor_task_error_name), editor.findViewById<EditText>(R.id.task_edit_name).error.toString())
        // Running any requested syncs shows nothing was queued for upload.
        Phone.runRequestedSyncs(editor)
        assertTrue(server.store().tasks.isEmpty())
    }

    @Test
    fun aTaskOpenForLessThanAnHourIsRefused() {
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        val editor = newTask(main)
        editor.findViewById<EditText>(R.id.task_edit_name).setText("Inspect the roof")
        val opens = editor.findViewById<android.widget.Spinner>(R.id.task_edit_opened)
        val closes = editor.findViewById<android.widget.Spinner>(R.id.task_edit_closed)
        // Entry 0 of both lists: opened and closed at the due time, no period at all.
        opens.setSelection(0)
        closes.setSelection(0)
        Phone.idle()
        editor.findViewById<View>(R.id.task_edit_action).performClick()
        Phone.idle()
        // A zero-length period is refused with a toast, and the editor stays open.
        assertEquals(editor.getString(R.string.view_editor_task_error_period), ShadowToast.getTextOfLatestToast())
        assertTrue(!editor.isFinishing)
        Phone.runRequestedSyncs(editor)
        assertTrue(server.store().tasks.isEmpty())
        // Entry 6: opened a day before; entry 2: closed two hours after.
        opens.setSelection(6)
        closes.setSelection(2)
        Phone.idle()
        saveTask(main, editor)
        assertTrue(Phone.waitFor { server.store().tasks.values.any { it.name == "Inspect the roof" } })
        val sent = server.store().tasks.values.first { it.name == "Inspect the roof" }
        // opened and closed go out to the second.
        val due = Store.millis(sent.dateTime)!! / 1000 * 1000
        // Entry 6 puts the opening 86,400,000 ms before due; entry 2 puts the closing 7,200,000 ms
        // after.
        assertEquals(due - 24 * 3600_000, Store.millis(sent.opened))
        assertEquals(due + 2 * 3600_000, Store.millis(sent.closed))
    }

    /**
     * Registers a viewer for view intents typed application/pdf on the given context's package
     * manager.
     */
    private fun installPdfViewer(context: android.content.Context) {
        val info = android.content.pm.ResolveInfo()
        info.activityInfo = android.content.pm.ActivityInfo().apply { packageName = "viewer.pdf"; name = "viewer.pdf.View" }
        shadowOf(context.packageManager).addResolveInfoForIntent(android.content.Intent(android.content.Intent.ACTION_VIEW).setType("application/pdf"), info)
    }

    /** Signs in, pulls the documents (a full sync) and opens the notification's detail from the notifications screen. */
    private fun notificationDetail(name: String, download: Boolean): Activity {
        // Pulling the documents screen is a full sync; exactly one document row is awaited.
        val main = screen(R.string.view_main_document_title, R.id.document_refresh)
        val docs = main.findViewById<RecyclerView>(R.id.document_list)
        assertTrue(Phone.waitFor { docs.childCount == 1 })
        // With download set, clicking the document row requests its PDF and the syncs run, so the
        // PDF is on the phone before the notification is opened.
        if (download) {
            docs.getChildAt(0).performClick()
            Phone.runRequestedSyncs(main)
        }
        openDrawer(main, R.string.view_main_notification_title)
        pull(main, R.id.notification_refresh)
        // Compared as sets, so the order of the two notifications does not matter; the month label
        // must name the current month.
        assertTrue(Phone.waitFor { texts(main, R.id.notification_list, R.id.notification_item_name).toSet() == setOf("Report ready", "New form available") })
        assertEquals(now.toString("MMMM", java.util.Locale.getDefault()), main.findViewById<TextView>(R.id.notification_month).text.toString())
        tapRow(main, R.id.notification_list, name)
        return opened(main, "com.ixtadex.inspect4all.installed.main.activity.notification.NotificationDetailActivity")
    }

    private fun notifications() {
        val s = server.store()
        val doc = s.addDocument(user, "form-site", "Town hall inspection", "{}")
        // Only the first notification points at the document; the second has none.
        s.addNotification(user, "Report ready", "The town hall report is ready", "info").documentId = doc.id
        s.addNotification(user, "New form available", "The equipment check form was updated", "info")
    }

    @Test
    fun notificationsOfTheMonthAndADetailOpeningItsPdf() {
        notifications()
        val detail = notificationDetail("Report ready", download = true)
        installPdfViewer(detail)
        assertEquals("Report ready", detail.findViewById<TextView>(R.id.notification_detail_notification_name).text.toString())
        // The message is looked for anywhere in the detail's window, not under a fixed id.
        assertTrue(Phone.views(detail.window.decorView).any { it is TextView && it.text.toString() == "The town hall report is ready" })
        detail.findViewById<View>(R.id.notification_detail_group_document).performClick()
        Phone.idle()
        val viewer = shadowOf(detail).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        // documentsOf(user) holds the single seeded document; its pdfId names the file the viewer
        // must open.
        val pdfId = server.store().documentsOf(user)[0].pdfId
        assertEquals("/files/pdf/$pdfId.pdf", viewer.data!!.path)
    }

    @Test
    fun notificationsOfAnEarlierMonthAndTheMonthLabelBackToNow() {
        val s = server.store()
        s.addNotification(user, "Report ready", "The town hall report is ready", "info")
        // The second notification is dated two months back, on the 7th at 10:00.
        s.addNotification(user, "Old form retired", "The ladder form was retired", "info").date = at(now.minusMonths(2), 7, 10)
        val main = screen(R.string.view_main_notification_title, R.id.notification_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.notification_list, R.id.notification_item_name) == listOf("Report ready") })
        // Two steps back reach that month, whose list is empty until the pull.
        main.findViewById<View>(R.id.notification_month_previous).performClick()
        main.findViewById<View>(R.id.notification_month_previous).performClick()
        assertTrue(Phone.waitFor { texts(main, R.id.notification_list, R.id.notification_item_name).isEmpty() })
        // Pulling fetches the notifications of the month shown.
        pull(main, R.id.notification_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.notification_list, R.id.notification_item_name) == listOf("Old form retired") })

        backToThisMonth(main, R.id.notification_month, R.id.notification_list, R.id.notification_item_name, "Report ready")
    }

    @Test
    fun aNotificationWhosePdfIsMissingSaysSo() {
        notifications()
        // Without download the PDF is never fetched, so tapping the document starts no activity
        // and shows the error toast.
        val detail = notificationDetail("Report ready", download = false)
        detail.findViewById<View>(R.id.notification_detail_group_document).performClick()
        Phone.idle()
        assertEquals(null, shadowOf(detail).nextStartedActivity)
        assertEquals(detail.getString(R.string.view_main_notification_error_document_sync), ShadowToast.getTextOfLatestToast())
    }


    @Test
    fun aNotificationRemovedOnTheServerLeavesTheListOnThePull() {
        val s = server.store()
        s.addNotification(user, "Report ready", "The town hall report is ready", "info")
        val retired = s.addNotification(user, "New form available", "The equipment check form was updated", "info")
        val main = screen(R.string.view_main_notification_title, R.id.notification_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.notification_list, R.id.notification_item_name).size == 2 })
        // Removed from the store after the first pull; the next pull must drop it from the list.
        s.notifications.remove(retired.id)
        pull(main, R.id.notification_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.notification_list, R.id.notification_item_name) == listOf("Report ready") })
    }

    @Test
    fun savingATaskKeepsAnOpeningTimeThatIsNoPreset() {
        val task = server.store().addTask(user, "Paint the fence", at(now, 20, 9))
        val due = Store.millis(task.dateTime)!!
        // The opening lies 90 minutes (5,400,000 ms) before due and the closing 2 hours after;
        // only the name is changed in the editor.
        task.opened = Store.iso(due - 90 * 60_000)
        task.closed = Store.iso(due + 2 * 3600_000)
        val main = screen(R.string.view_main_task_title, R.id.task_refresh)
        assertTrue(Phone.waitFor { texts(main, R.id.task_list, R.id.task_item_name) == listOf("Paint the fence") })
        Phone.views(main.findViewById(R.id.task_list)).first { it.id == R.id.task_item_overflow }.performClick()
        Phone.popupPick(main.getString(R.string.view_editor_task_editTitle))
        val editor = opened(main, "com.ixtadex.inspect4all.installed.task.TaskEditorActivity")
        editor.findViewById<EditText>(R.id.task_edit_name).setText("Paint the fence green")
        Phone.idle()
        saveTask(main, editor)
        assertTrue(Phone.waitFor { server.store().tasks[task.id]!!.name == "Paint the fence green" })
        // An hour and a half is no preset, so the spinner keeps it as it is.
        assertEquals(due - 90 * 60_000, Store.millis(server.store().tasks[task.id]!!.opened))
    }
}
