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
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = Phone.startServer()
    }

    @After
    fun stop() = Phone.stopServer(server)

    /** Taps the form tile named [name] on the forms dashboard and follows to the editor. */
    private fun openForm(main: Activity, name: String): DraftEditorActivity {
        val grid = main.findViewById<RecyclerView>(R.id.form_grid)!!
        val tile = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.form_tile_name)!!.text.toString() == name }
        tile.performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        check(Phone.waitFor { page(editor) != null }) { "the form page did not load" }
        return editor
    }

    /** The HTML the editor put into its web view. */
    private fun page(editor: DraftEditorActivity): String? =
        shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view)).lastLoadDataWithBaseURL?.data

    /** The bridge the page reaches as window.android. */
    private fun bridge(editor: DraftEditorActivity): WebBridge = editor.editor.webBridge

    /** The scripts the app sent to the page since the last call. */
    private fun scripts(editor: DraftEditorActivity): String =
        shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view)).lastEvaluatedJavascript ?: ""

    @Test
    fun newDraftIsSavedAndUploaded() {
        val main = Phone.signIn(compose).get()
        val editor = openForm(main, "Fire safety check")
        assertTrue(page(editor)!!.contains("initForm({\"isNew\": true,\"json\": {}})"))

        // the page: the user types a title and ticks a box
        val page = bridge(editor)
        page.setDraftName("Town hall")
        page.action("changed")
        Phone.idle()
        assertEquals("Town hall", editor.titleEdit.text.toString())

        shadowOf(editor).clickMenuItem(R.id.editor_draft_menu_save)
        Phone.idle()
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", scripts(editor))
        page.saveJson("{\"title\":\"Town hall\",\"extinguishers\":true}")
        Phone.idle()
        Phone.runRequestedSyncs(editor)
        val drafts = server.store().drafts.values.toList()
        assertEquals(1, drafts.size)
        assertEquals("Town hall", drafts[0].name)
        assertEquals("{\"title\":\"Town hall\",\"extinguishers\":true}", drafts[0].jsonString)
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
        val field = allViews(search).filterIsInstance<android.widget.EditText>().first()
        field.setText("Lib")
        Phone.waitFor { names(list) == listOf("Library") }
        assertEquals(listOf("Library"), names(list))

        // tapping the row opens the draft in the editor with its saved data
        list.getChildAt(0).performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        check(Phone.waitFor { page(editor) != null })
        assertTrue(page(editor), page(editor)!!.contains("initForm({\"isNew\": false,\"json\": {\"title\":\"Library\"}})"))
        assertEquals("Library", editor.titleEdit.text.toString())
    }

    private fun names(list: RecyclerView): List<String> {
        Phone.idle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.draft_item_name)!!.text.toString() }
    }

    private fun allViews(v: android.view.View): List<android.view.View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())
}
