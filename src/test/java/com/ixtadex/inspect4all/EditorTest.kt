package com.ixtadex.inspect4all

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import app.webbridge.WebBridge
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

/**
 * Jobs 26-39: drafts and the form editor in the web view. Robolectric runs no page script, so the
 * tests play the page's part: they call the editor's bridge object as the form page would.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    /** Signs in and opens the fire safety form; the editor's first-use tutorial was seen before, so the screen shows the editor. */
    private fun openFireForm(): DraftEditorActivity {
        val main = Phone.signIn(compose).get()
        app.tutorial.TutorialPrefs(main).markStepShown(5)
        return Phone.openForm(main, "Fire safety check")
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun newDraftIsSavedAndUploaded() {
        val editor = openFireForm()
        assertTrue(Phone.page(editor)!!.contains("initForm({\"isNew\": true,\"json\": {}})"))

        // the page: the user types a title and ticks a box
        val page = Phone.bridge(editor)
        page.setDraftName("Town hall")
        page.action("changed")
        Phone.idle()
        assertEquals("Town hall", editor.titleEdit.text.toString())
        Screenshots.save(editor.window.decorView, "editor-new-draft")

        Phone.clickMenuItem(editor, R.id.editor_draft_menu_save)
        Phone.idle()
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", Phone.scripts(editor))
        page.saveJson("{\"title\":\"Town hall\",\"extinguishers\":true}")
        Phone.idle()
        Phone.runRequestedSyncs(editor)
        val drafts = server.store().drafts.values.toList()
        assertEquals(1, drafts.size)
        assertEquals("Town hall", drafts[0].name)
        assertEquals("{\"title\":\"Town hall\",\"extinguishers\":true}", drafts[0].jsonString)
    }

    @Test
    fun autoSaveAsksThePageForItsDataEachInterval() {
        val main = Phone.signIn(compose).get()
        val editor = Phone.openForm(main, "Fire safety check")
        val timer = editor.editor.autoSaveTimer!!
        assertEquals(60_000, timer.period) // the default interval of 60 s
        Phone.bridge(editor).action("changed")
        Phone.idle()

        // the interval passes: the timer thread runs its task
        timer.tickTask.run()
        Phone.idle()
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", Phone.scripts(editor))
    }

    /** A draft the user saved on another device: the server holds it, the first sync brings it down. */
    private fun serverDraft(id: String, name: String, form: String, json: String) {
        val d = standin.Store.Draft()
        d.id = id
        d.name = name
        d.formVersionId = server.store().forms[form]!!.activeFormVersion
        d.jsonString = json
        d.created = standin.Store.now()
        d.updated = d.created
        d.userId = "user-inspector"
        server.store().drafts[id] = d
    }

    /** Opens the drafts list from the main screen's drawer. */
    private fun openDrafts(main: Activity): RecyclerView {
        main.findViewById<android.view.View>(R.id.main_drawer_toolbar_drawer_drafts)!!.performClick()
        Phone.idle()
        val list = main.findViewById<RecyclerView>(R.id.draft_list)!!
        Phone.waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        return list
    }

    @Test
    fun draftListShowsTheDraftsAndOpensOne() {
        serverDraft("draft-1", "Town hall", "form-fire", "{\"title\":\"Town hall\"}")
        serverDraft("draft-2", "Library", "form-site", "{\"title\":\"Library\"}")
        val main = Phone.signIn(compose).get()
        val list = openDrafts(main)
        assertEquals(listOf("Town hall", "Library").sorted(), names(list).sorted())

        // the search field narrows the list by name
        val search = main.findViewById<android.view.View>(R.id.search_bar)!!
        val field = Phone.views(search).filterIsInstance<android.widget.EditText>().first()
        field.setText("Lib")
        Phone.waitFor { names(list) == listOf("Library") }
        assertEquals(listOf("Library"), names(list))

        // tapping the row opens the draft in the editor with its saved data
        val editor = openRow(main, list.getChildAt(0))
        assertTrue(Phone.page(editor), Phone.page(editor)!!.contains("initForm({\"isNew\": false,\"json\": {\"title\":\"Library\"}})"))
        assertEquals("Library", editor.titleEdit.text.toString())
    }

    @Test
    fun copyingADraftFromItsRowMenuAddsADraftOnTheServer() {
        serverDraft("draft-1", "Town hall", "form-fire", "{\"title\":\"Town hall\"}")
        val main = Phone.signIn(compose).get()
        val list = openDrafts(main)
        list.getChildAt(0).findViewById<android.view.View>(R.id.draft_item_overflow)!!.performClick()
        Phone.popupPick(main.getString(R.string.generic_action_clone))
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        Phone.runRequestedSyncs(main)
        assertTrue(Phone.waitFor { names(list) == listOf("Town hall", "Town hall") })
        assertTrue(Phone.waitFor { server.store().drafts.size == 2 })
        val copy = server.store().drafts.values.first { it.id != "draft-1" }
        assertEquals("Town hall", copy.name)
        assertEquals("{\"title\":\"Town hall\"}", copy.jsonString)
    }

    @Test
    fun draftListSortsByNameBothWays() {
        serverDraft("draft-1", "Library", "form-site", "{}")
        serverDraft("draft-2", "Town hall", "form-fire", "{}")
        server.store().drafts["draft-1"]!!.updated = standin.Store.iso(System.currentTimeMillis() + 60_000)
        val main = Phone.signIn(compose).get()
        val list = openDrafts(main)
        // newest change first, then by name Z to A, then the toggle turns it A to Z
        assertEquals(listOf("Library", "Town hall"), names(list))
        main.findViewById<android.widget.Spinner>(R.id.search_bar_order)!!.setSelection(1)
        assertTrue(Phone.waitFor { names(list) == listOf("Town hall", "Library") })
        main.findViewById<android.view.View>(R.id.search_bar_ascending)!!.performClick()
        assertTrue(Phone.waitFor { names(list) == listOf("Library", "Town hall") })
    }

    /** Taps [row] of the drafts list and follows to the editor, once its page has loaded. */
    private fun openRow(main: Activity, row: android.view.View): DraftEditorActivity {
        row.performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        check(Phone.waitFor { Phone.page(editor) != null })
        return editor
    }

    private fun names(list: RecyclerView): List<String> {
        Phone.idle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.draft_item_name)!!.text.toString() }
    }


    /** The bridge of the finalize screen's page. */
    private fun finalizePage(editor: DraftEditorActivity): WebView = editor.findViewById(R.id.draft_finalize_web_view)!!

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun finishingADraftWithASignatureMakesADocument() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")

        // Finish: the app asks the page whether the draft is valid, then for its JSON
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_finalize)
        Phone.idle()
        assertEquals("javascript:android.isValid(DraftController.Draft.isValid());", Phone.scripts(editor))
        Phone.bridge(editor).isValid(true)
        Phone.idle()
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", Phone.scripts(editor))
        Phone.bridge(editor).saveJson("{\"title\":\"Town hall\",\"exits\":\"two\"}")
        Phone.idle()

        // the finalize screen shows the read-only page; the page asks for a signature
        val final = finalizePage(editor)
        Phone.waitFor { shadowOf(final).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(final).lastLoadDataWithBaseURL!!.data.contains("<body class=\"final\">"))
        val finalBridge = editor.finalizer.webController
        finalBridge.getSignatureImage("sig1")
        Phone.idle()
        val dialog = editor.supportFragmentManager.findFragmentByTag("SignatureDialog") as app.finalize.SignatureDialog
        sign(dialog.signatureView)
        Screenshots.save(dialog.dialog!!.window!!.decorView, "editor-signature")
        dialog.requireView().findViewById<android.view.View>(R.id.signature_confirm).performClick()
        Phone.idle()
        assertTrue(shadowOf(final).lastEvaluatedJavascript!!.startsWith("javascript:sig1(\"data:image\\/png;base64,iVBOR"))

        val json = "{\"title\":\"Town hall\",\"exits\":\"two\",\"signature\":\"data:image/png;base64,AA\"}"
        finishOnFinalizeScreen(editor, json)
        assertTrue(server.store().drafts.isEmpty())
        val docs = server.store().documents.values.toList()
        assertEquals(listOf("Town hall"), docs.map { it.name })
        assertEquals(listOf(json), docs.map { it.jsonString })
    }

    /** On the finalize screen the user finishes; the page answers valid and hands over [json]; back home, the sync runs. */
    private fun finishOnFinalizeScreen(editor: DraftEditorActivity, json: String) {
        Phone.clickMenuItem(editor, R.id.finalize_draft_menu_finalize)
        Phone.idle()
        editor.finalizer.webController.isValid(true)
        Phone.idle()
        editor.finalizer.webController.saveJson(json)
        check(Phone.waitFor { shadowOf(editor).peekNextStartedActivity() != null }) { "finishing opened nothing" }
        Phone.runRequestedSyncs(Phone.follow(editor)!!.get())
    }

    @Test
    fun finishingANewDraftFromTheDashboardSendsItsAnswers() {
        val editor = openFireForm()
        Phone.bridge(editor).setDraftName("Town hall")
        finishAnswering(editor, valid = true)
        Phone.bridge(editor).saveJson("{\"title\":\"Town hall\"}")
        Phone.idle()
        check(Phone.waitFor { shadowOf(finalizePage(editor)).lastLoadDataWithBaseURL != null })
        val json = "{\"title\":\"Town hall\",\"extinguishers\":true,\"exits\":\"two\"}"
        finishOnFinalizeScreen(editor, json)
        val docs = server.store().documents.values.toList()
        assertEquals(listOf("Town hall"), docs.map { it.name })
        assertEquals(listOf(json), docs.map { it.jsonString })
    }

    /** Signs in with [id] on the server and opens it from the drafts list in the editor. */
    private fun openServerDraft(id: String, name: String): Pair<Activity, DraftEditorActivity> {
        serverDraft(id, name, "form-fire", "{\"title\":\"$name\"}")
        val main = Phone.signIn(compose).get()
        return main to openRow(main, openDrafts(main).getChildAt(0))
    }

    @Test
    fun deletingADraftRemovesItOnTheServer() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_delete)
        Phone.idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        check(Phone.waitFor { shadowOf(editor).peekNextStartedActivity() != null }) { "deleting opened nothing" }
        val home = Phone.follow(editor)!!.get()
        assertTrue(editor.isFinishing)
        val bar = home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(home.getString(R.string.view_draft_delete_success), bar?.text?.toString())
        Phone.runRequestedSyncs(home)
        assertTrue(server.store().requestLog.any { it.startsWith("DELETE /mobileapi/v1/en-US/Draft?id=draft-1 -> 200") })
        assertTrue(server.store().drafts.isEmpty())
    }

    /** The user taps Finish; the page answers whether the draft is [valid]. */
    private fun finishAnswering(editor: DraftEditorActivity, valid: Boolean) {
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_finalize)
        Phone.idle()
        Phone.bridge(editor).isValid(valid)
        Phone.idle()
    }

    @Test
    fun finishingAnInvalidDraftKeepsItADraft() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")
        finishAnswering(editor, valid = false)
        assertEquals(editor.getString(R.string.error_input_incomplete), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(editor.editor.isVisible)
        assertEquals(null, editor.findViewById<WebView>(R.id.draft_finalize_web_view))
        Phone.runRequestedSyncs(editor)
        assertEquals(listOf("draft-1"), server.store().drafts.keys.toList())
        assertTrue(server.store().documents.isEmpty())
    }

    /** The page asks for a follow-up mail; the dialog the app shows. */
    private fun followUpDialog(editor: DraftEditorActivity): com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog {
        Phone.bridge(editor).followUp("{\"title\":\"Town hall\",\"exits\":\"blocked\"}")
        Phone.idle()
        return editor.supportFragmentManager.findFragmentByTag("FollowUpDialog") as com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog
    }

    @Test
    fun followUpMailIsSent() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")
        val dialog = followUpDialog(editor)
        dialog.email.setText("facility@example.com")
        dialog.body.setText("Please clear the emergency exit.")
        dialog.send.performClick()
        check(Phone.waitFor { server.store().followUps.isNotEmpty() && !dialog.isAdded })
        val mail = server.store().followUps[0]
        assertEquals("facility@example.com", mail.email)
        assertEquals("Please clear the emergency exit.", mail.message)
        assertEquals("{\"title\":\"Town hall\",\"exits\":\"blocked\"}", mail.jsonString)
        assertEquals("fv-fire-1", mail.formVersionId)
        assertEquals(editor.getString(R.string.view_followup_send_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun followUpWithoutRecipientIsRefused() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")
        val dialog = followUpDialog(editor)
        dialog.body.setText("Please clear the emergency exit.")
        dialog.send.performClick()
        check(Phone.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null })
        assertEquals(editor.getString(R.string.view_followup_send_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        assertTrue(server.store().followUps.isEmpty())
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun sectionsDrawerListsThePageSectionsAndGoesToOne() {
        val editor = openSectionsDrawer()
        assertTrue(editor.isDrawerOpen)
        val list = editor.findViewById<android.widget.ListView>(R.id.draft_section_drawer_sections)!!
        val rows = (0 until list.adapter.count - list.footerViewsCount).map { list.getChildAt(it) as app.draft.DraftSectionView }
        assertEquals(listOf("Emergency exits", "Extinguishers"),
            rows.map { it.findViewById<TextView>(R.id.draft_section_item_name).text.toString() })
        // the visibility of each row's mark, once the drawer has drawn
        val marks = {
            settle(editor)
            (0 until 2).map { list.getChildAt(it).findViewById<android.view.View>(R.id.draft_section_item_icon).visibility }
        }
        // a section the page hides shows the hidden mark; the other shows none
        Phone.bridge(editor).setSectionHidden("extinguishers")
        assertEquals(listOf(android.view.View.INVISIBLE, android.view.View.VISIBLE), marks())
        Screenshots.save(editor.window.decorView, "editor-sections-drawer")
        // shown again, it loses the mark
        Phone.bridge(editor).removeSectionHidden("extinguishers")
        assertEquals(listOf(android.view.View.INVISIBLE, android.view.View.INVISIBLE), marks())

        // tapping a section tells the page to go to it and closes the drawer
        list.performItemClick(rows[1], 1, list.adapter.getItemId(1))
        settle(editor)
        assertEquals("javascript:DraftController.CustomEvents.setSection('extinguishers')", Phone.scripts(editor))
        assertTrue(!editor.isDrawerOpen)
    }

    /** The fire safety form, whose page lists two sections through the bridge; back opens the sections drawer. */
    private fun openSectionsDrawer(): DraftEditorActivity {
        val editor = openFireForm()
        Phone.bridge(editor).addSection("{\"key\":\"exits\",\"title\":\"Emergency exits\"}")
        Phone.bridge(editor).addSection("{\"key\":\"extinguishers\",\"title\":\"Extinguishers\"}")
        Phone.idle()
        editor.onBackPressed()
        settle(editor)
        return editor
    }

    /**
     * Lets a second of animation time pass with the screen drawing frames, as the phone would: the
     * drawer slides open or shut while it is drawn.
     */
    private fun settle(editor: Activity) {
        val screen = editor.window.decorView
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.width, screen.height, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(60) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            screen.draw(frame)
        }
    }

    @Test
    fun closingWithoutSavingLeavesTheDraftUnchanged() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")
        Phone.bridge(editor).action("changed")
        Phone.idle()

        // back opens the drawer, a second back asks whether to save; the user closes without saving
        backTwice(editor)
        val dialog = editor.supportFragmentManager.findFragmentByTag("ThemedDialog") as com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
        assertEquals(editor.getString(R.string.view_draft_discard), dialog.title.text.toString())
        dialog.negative.performClick()
        check(Phone.waitFor { shadowOf(editor).peekNextStartedActivity() != null }) { "closing opened nothing" }
        val home = Phone.follow(editor)!!.get()
        assertTrue(editor.isFinishing)
        Phone.runRequestedSyncs(home)
        assertEquals("{\"title\":\"Town hall\"}", server.store().drafts["draft-1"]!!.jsonString)
        assertTrue(server.store().requestLog.none { it.startsWith("PUT /mobileapi/v1/en-US/Draft") })
    }

    /** Back opens the sections drawer; a second back leaves the editor. */
    private fun backTwice(editor: Activity) {
        editor.onBackPressed()
        settle(editor)
        editor.onBackPressed()
        settle(editor)
    }

    /** The user's finger draws a stroke on the pad. */
    private fun sign(pad: android.view.View) {
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN to 10f, android.view.MotionEvent.ACTION_MOVE to 40f,
            android.view.MotionEvent.ACTION_MOVE to 80f, android.view.MotionEvent.ACTION_UP to 120f).forEachIndexed { i, (action, x) ->
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20L, action, x, 20f + i * 5f, 0))
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun sectionsDrawerMarksErrorsAndCompletedSections() {
        val editor = openSectionsDrawer()
        val bridge = Phone.bridge(editor)
        val list = editor.findViewById<android.widget.ListView>(R.id.draft_section_drawer_sections)!!
        // the mark each row shows: its icon's drawable, or null when the icon is not shown
        val marks = {
            settle(editor)
            (0 until 2).map { list.getChildAt(it).findViewById<android.widget.ImageView>(R.id.draft_section_item_icon) }
                .map { if (it.visibility == android.view.View.VISIBLE) shadowOf(it.drawable).createdFromResId else null }
        }

        // the page reports an error in one section and the other as complete
        bridge.setSectionError("exits")
        bridge.setSectionCompleted("extinguishers")
        assertEquals(listOf(R.drawable.ic_high_priority, R.drawable.ic_checkmark), marks())
        // the error mark wins over the completed one while both are set
        bridge.setSectionCompleted("exits")
        assertEquals(listOf(R.drawable.ic_high_priority, R.drawable.ic_checkmark), marks())
        // the error is mended: the section shows it is complete; then neither is complete
        bridge.removeSectionError("exits")
        assertEquals(listOf(R.drawable.ic_checkmark, R.drawable.ic_checkmark), marks())
        bridge.removeSectionCompleted("exits")
        bridge.removeSectionCompleted("extinguishers")
        assertEquals(listOf(null, null), marks())
    }

    @Test
    fun leavingAnUnchangedDraftAsksNothingAndReleasesIt() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")

        // back opens the drawer; a second back leaves at once, with nothing to save
        backTwice(editor)
        assertEquals(null, editor.supportFragmentManager.findFragmentByTag("ThemedDialog"))
        check(Phone.waitFor { shadowOf(editor).peekNextStartedActivity() != null }) { "leaving opened nothing" }
        val home = Phone.follow(editor)!!.get()
        assertTrue(editor.isFinishing)

        // the editor no longer holds the draft: a change made on another device reaches the list
        server.store().drafts["draft-1"]!!.name = "Town hall, east wing"
        server.store().drafts["draft-1"]!!.updated = standin.Store.iso(System.currentTimeMillis() + 60_000)
        Phone.runRequestedSyncs(home)
        val list = openDrafts(home)
        assertTrue(Phone.waitFor { names(list) == listOf("Town hall, east wing") })
    }

    /** The dialog the app shows last: its title and its positive button's label. */
    private fun shownDialog(): Triple<androidx.appcompat.app.AlertDialog, String, String> {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        return Triple(dialog, title, dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun pageConfirmationsAnswerThePageOnlyWhenConfirmed() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")

        // the page asks to delete a photo: the user confirms, the page's callback is called
        Phone.bridge(editor).showConfirm("{\"callbackId\":\"removePhoto\",\"source\":\"deleteImage\"}")
        Phone.idle()
        val (delete, deleteTitle, deleteLabel) = shownDialog()
        assertEquals(editor.getString(R.string.view_image_delete_title) to editor.getString(R.string.generic_action_delete), deleteTitle to deleteLabel)
        delete.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        assertEquals("javascript:removePhoto({});", Phone.scripts(editor))

        // any other confirmation: the user cancels, the page hears nothing
        Phone.bridge(editor).showConfirm("{\"callbackId\":\"resetAll\",\"source\":\"reset\"}")
        Phone.idle()
        val (confirm, confirmTitle, confirmLabel) = shownDialog()
        assertEquals(editor.getString(R.string.view_confirm_title) to editor.getString(R.string.generic_action_confirm), confirmTitle to confirmLabel)
        confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        Phone.idle()
        assertTrue(!confirm.isShowing)
        assertEquals("javascript:removePhoto({});", Phone.scripts(editor))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun finishFromTheDrawerOrThePageAsksThePageWhetherTheDraftIsValid() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")

        // the drawer's Finish closes the drawer and asks the page; valid: the app asks for its data
        editor.onBackPressed()
        settle(editor)
        assertTrue(editor.isDrawerOpen)
        editor.findViewById<android.view.View>(R.id.draft_section_finalize_button_container)!!.performClick()
        settle(editor)
        assertTrue(!editor.isDrawerOpen)
        assertEquals("javascript:android.isValid(DraftController.Draft.isValid());", Phone.scripts(editor))
        Phone.bridge(editor).isValid(true)
        Phone.idle()
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", Phone.scripts(editor))

        // the page's own finish button asks the same
        Phone.bridge(editor).action("finalize")
        Phone.idle()
        assertEquals("javascript:android.isValid(DraftController.Draft.isValid());", Phone.scripts(editor))
    }

    @Test
    fun editOnTheFinalizeScreenReturnsToTheEditor() {
        val (_, editor) = openServerDraft("draft-1", "Town hall")
        finishAnswering(editor, valid = true)
        Phone.bridge(editor).saveJson("{\"title\":\"Town hall\",\"exits\":\"two\"}")
        Phone.idle()
        check(Phone.waitFor { editor.findViewById<WebView>(R.id.draft_finalize_web_view) != null })
        assertTrue(!editor.titleEdit.isEnabled)

        // Edit takes the user back to the editable form with what they entered
        Phone.clickMenuItem(editor, R.id.finalize_draft_menu_edit)
        Phone.idle()
        assertTrue(Phone.waitFor { editor.editor.isVisible && editor.findViewById<WebView>(R.id.draft_finalize_web_view) == null })
        assertTrue(editor.titleEdit.isEnabled)
        assertTrue(Phone.page(editor)!!.contains("initForm({\"isNew\": false,\"json\": {\"title\":\"Town hall\",\"exits\":\"two\"}})"))
    }
}
