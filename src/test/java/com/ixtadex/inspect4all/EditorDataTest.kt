package com.ixtadex.inspect4all

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import app.webbridge.WebBridge
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Jobs 34 and 35: the form page asks the app for data from an external data source or from an
 * earlier document of the form. Robolectric runs no page script, so the test calls the editor's
 * bridge as the page would and reads the script the app sends back.
 */
@RunWith(RobolectricTestRunner::class)
class EditorDataTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    /** Signs in with a draft of the fire form on the server and opens it from the drafts list. */
    private fun openServerDraft(): DraftEditorActivity {
        val d = standin.Store.Draft()
        d.id = "draft-1"
        d.name = "Town hall"
        d.formVersionId = server.store().forms["form-fire"]!!.activeFormVersion
        d.jsonString = "{\"title\":\"Town hall\"}"
        d.created = standin.Store.now()
        d.updated = d.created
        d.userId = "user-inspector"
        server.store().drafts[d.id] = d
        val main = Phone.signIn(compose).get()
        main.findViewById<View>(R.id.main_drawer_toolbar_drawer_drafts)!!.performClick()
        Phone.idle()
        val list = main.findViewById<RecyclerView>(R.id.draft_list)!!
        Phone.waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        list.getChildAt(0).performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        check(Phone.waitFor { Phone.page(editor) != null })
        return editor
    }

    /** Opens the screen the editor started for a result; returns it with the intent that started it. */
    private fun openRequested(editor: Activity): Pair<Activity, android.content.Intent> {
        val started = shadowOf(editor).nextStartedActivityForResult
        val screen = Phone.launch(started.intent.component!!.className, started.intent).get()
        return screen to started.intent
    }

    /** The rows the list shows, laid out as on a phone screen. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The page asks for a record of the buildings data source: the search screen the editor opened, with the intent that started it. */
    private fun askDataSource(editor: DraftEditorActivity): Pair<Activity, android.content.Intent> {
        Phone.bridge(editor).getDatasourceData("{\"callbackId\":\"cbBuilding\",\"datasourceId\":\"ds-buildings\"}")
        Phone.idle()
        return openRequested(editor)
    }

    /** The page asks for an earlier document of the fire form: the list the editor opened, with the intent that started it. */
    private fun askDocument(editor: DraftEditorActivity): Pair<Activity, android.content.Intent> {
        Phone.bridge(editor).getDocumentData("{\"callbackId\":\"cbDoc\",\"formId\":\"form-fire\"}")
        Phone.idle()
        return openRequested(editor)
    }

    /** The phone loses its network. */
    private fun goOffline(editor: Activity) {
        val connectivity = editor.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    /** The screen shows the no-network error instead of its list [listId]. */
    private fun assertNetworkError(screen: Activity, listId: Int) {
        val noNetwork = screen.findViewById<View>(R.id.noNetworkView)!!
        check(Phone.waitFor { noNetwork.visibility == View.VISIBLE }) { "no error shown" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.errorView)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.noDataView)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(listId)!!.visibility)
    }

    /** The search screen's list, once it shows the data source's three buildings. */
    private fun loadedList(screen: Activity): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.dataSourcesRecyclerView)!!
        check(Phone.waitFor { rows(list).size == 3 }) { "the data source list did not load" }
        return list
    }

    /** The title a data source row shows. */
    private fun title(row: View) = row.findViewById<TextView>(R.id.titleTextView).text.toString()

    /** The picked screen finished with a result: the editor receives it as the system would. */
    private fun returnResult(editor: Activity, screen: Activity, request: android.content.Intent) {
        assertTrue(screen.isFinishing)
        shadowOf(editor).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Phone.idle()
    }

    @Test
    fun dataSourceRecordIsImportedIntoThePage() {
        val editor = openServerDraft()
        val (screen, request) = askDataSource(editor)
        assertTrue(screen is DataSourceActivity)

        // the data source's list: the user picks the library
        val list = screen.findViewById<RecyclerView>(R.id.dataSourcesRecyclerView)!!
        check(Phone.waitFor { rows(list).isNotEmpty() }) { "the data source list did not load" }
        val titles = rows(list).map(::title)
        assertEquals(listOf("Town hall", "Library", "Sports centre"), titles)
        rows(list)[1].performClick()
        check(Phone.waitFor { screen.isFinishing }) { "picking a record did not close the search" }
        returnResult(editor, screen, request)

        assertEquals("javascript:cbBuilding({\"address\":\"Church Lane 4\",\"title\":\"Library\"});", Phone.scripts(editor))
        val log = server.store().requestLog.filter { it.contains("/datasource/ds-buildings/") }.map { it.substringAfter("/datasource/ds-buildings/") }
        assertEquals(listOf("actionstart?formId=form-fire -> 200", "actionlist?formId=form-fire&searchText=&listId=ds-buildings -> 200",
            "actionimport?formId=form-fire&dataId=B-200 -> 200"), log)
    }

    @Test
    fun typedSearchNarrowsTheRowsOnTheServer() {
        val editor = openServerDraft()
        val (screen, _) = askDataSource(editor)
        val list = loadedList(screen)

        // the user types into the search field: the server searches, the list shows what it found
        screen.findViewById<android.widget.EditText>(R.id.searchEditText)!!.setText("lane")
        check(Phone.waitFor { rows(list).size == 1 }) { "the search did not narrow the list" }
        assertEquals("Library", title(rows(list)[0]))
        assertTrue(server.store().requestLog.toString(), server.store().requestLog.any {
            it.contains("/datasource/ds-buildings/actionlist?formId=form-fire&searchText=lane&listId=ds-buildings -> 200") })
        screen.finish()

        // a data source that lets the phone search its list itself: typing filters the titles, the server is not asked
        server.store().dataSources["ds-buildings"]!!.searchBehavior = "localInstant"
        val (local, _) = askDataSource(editor)
        val localList = loadedList(local)
        local.findViewById<android.widget.EditText>(R.id.searchEditText)!!.setText("sports")
        check(Phone.waitFor { rows(localList).size == 1 }) { "the search did not narrow the list" }
        assertEquals("Sports centre", title(rows(localList)[0]))
        assertFalse(server.store().requestLog.any { it.contains("searchText=sports") })
    }

    @Test
    fun searchOnSubmitAsksTheServerWhenTheUserSubmits() {
        server.store().dataSources["ds-buildings"]!!.searchBehavior = "onlineNormal"
        val editor = openServerDraft()
        val (screen, _) = askDataSource(editor)
        val list = loadedList(screen)
        val search = screen.findViewById<android.widget.EditText>(R.id.searchEditText)!!

        // typing alone does not search
        search.setText("lane")
        Phone.idle()
        assertFalse(server.store().requestLog.any { it.contains("searchText=lane") })
        // the keyboard's search key does
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        check(Phone.waitFor { rows(list).size == 1 }) { "submitting did not narrow the list" }
        assertEquals("Library", title(rows(list)[0]))
        assertTrue(server.store().requestLog.any { it.contains("/datasource/ds-buildings/actionlist?formId=form-fire&searchText=lane&listId=ds-buildings -> 200") })
    }

    /** The page's field asks for a data source record by barcode; the scanner reads [code] (null: the user cancels the scan); returns the search screen once it has its answer. */
    private fun scanLookup(editor: DraftEditorActivity, code: String?): Pair<Activity, android.content.Intent> {
        shadowOf(editor.application).grantPermissions(android.Manifest.permission.CAMERA)
        Phone.bridge(editor).getDatasourceDataWithScan("{\"callbackId\":\"cbScan\",\"datasourceId\":\"ds-buildings\"}")
        Phone.idle()
        val (screen, request) = openRequested(editor)
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)
        assertEquals(100, scan.requestCode)
        if (code == null) shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        else shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, android.content.Intent().putExtra("SCAN_RESULT", code))
        Phone.idle()
        return screen to request
    }

    @Test
    fun scannedCodeIsLookedUpInTheDataSource() {
        val editor = openServerDraft()
        // a known code: the server finds the record and the page gets it
        val (screen, request) = scanLookup(editor, "B-300")
        check(Phone.waitFor { screen.isFinishing }) { "the lookup did not close the search" }
        returnResult(editor, screen, request)
        assertEquals("javascript:cbScan({\"address\":\"Park Road 12\",\"title\":\"Sports centre\"});", Phone.scripts(editor))
        val log = server.store().requestLog.filter { it.contains("/datasource/ds-buildings/") }.map { it.substringAfter("/datasource/ds-buildings/") }
        assertEquals(listOf("actionstart?formId=form-fire&scanText=B-300 -> 200", "actionimport?formId=form-fire&dataId=B-300 -> 200"), log)

        // an unknown code: the server's message is shown, the search stays open
        val (unknown, _) = scanLookup(editor, "X-999")
        val fm = (unknown as androidx.fragment.app.FragmentActivity).supportFragmentManager
        check(Phone.waitFor { fm.findFragmentByTag("ThemedDialog") != null }) { "no message shown" }
        val dialog = fm.findFragmentByTag("ThemedDialog") as androidx.fragment.app.DialogFragment
        val texts = Phone.views(dialog.dialog!!.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Not found", "No building matches the scanned code.")))
        assertFalse(unknown.isFinishing)
        assertTrue(server.store().requestLog.any { it.contains("/datasource/ds-buildings/actionmessage?formId=form-fire&messageId=notFound -> 200") })
        unknown.finish()

        // the user cancels the scan: the data source's list shows to pick from
        val (cancelled, _) = scanLookup(editor, null)
        val list = cancelled.findViewById<RecyclerView>(R.id.dataSourcesRecyclerView)!!
        check(Phone.waitFor { rows(list).size == 3 }) { "the list did not show after a cancelled scan" }
    }

    @Test
    fun dataSourceLookupWithoutNetworkShowsTheError() {
        val editor = openServerDraft()
        goOffline(editor)
        val (screen, _) = askDataSource(editor)
        assertNetworkError(screen, R.id.dataSourcesRecyclerView)
        assertFalse(server.store().requestLog.any { it.contains("/datasource/") })
    }

    @Test
    fun earlierDocumentIsImportedIntoThePage() {
        addDocument("doc-1", "Town hall 2025", "{\"title\":\"Town hall\",\"exits\":\"two\"}")
        val editor = openServerDraft()

        val (screen, request) = askDocument(editor)
        assertTrue(screen is DocumentDataActivity)
        val list = screen.findViewById<RecyclerView>(R.id.documentDataRecyclerView)!!
        check(Phone.waitFor { rows(list).isNotEmpty() }) { "the document list did not load" }
        assertEquals(listOf("Town hall 2025"), rows(list).map { it.findViewById<TextView>(R.id.nameTextView).text.toString() })
        rows(list)[0].performClick()
        check(Phone.waitFor { screen.isFinishing }) { "picking a document did not close the list" }
        returnResult(editor, screen, request)

        assertEquals("javascript:cbDoc({\"title\":\"Town hall\",\"exits\":\"two\"});", Phone.scripts(editor))
        val log = server.store().requestLog
        assertTrue(log.toString(), log.any { it.contains("/form/form-fire/actiondocumentlist?searchText=") })
        assertTrue(log.toString(), log.any { it.contains("/document/doc-1/actionimport") })
        // the temporary file the import went through is gone
        assertFalse(java.io.File(editor.cacheDir, "temp_import_doc-1").exists())
    }

    /** An earlier document of the fire form on the server, holding [json]. */
    private fun addDocument(id: String, name: String, json: String = "{\"title\":\"$name\"}") {
        val doc = standin.Store.Document()
        doc.id = id; doc.name = name; doc.formId = "form-fire"; doc.formName = "Fire safety check"; doc.userId = "user-inspector"
        doc.organizationId = server.store().forms["form-fire"]!!.organizationId
        doc.jsonString = json
        doc.created = standin.Store.now(); doc.updated = doc.created
        server.store().documents[doc.id] = doc
    }

    @Test
    fun typedSearchNarrowsTheDocuments() {
        addDocument("doc-1", "Town hall 2025")
        addDocument("doc-2", "Library 2024")
        val editor = openServerDraft()
        val (screen, _) = askDocument(editor)
        val list = screen.findViewById<RecyclerView>(R.id.documentDataRecyclerView)!!
        check(Phone.waitFor { rows(list).size == 2 }) { "the document list did not load" }
        val search = screen.findViewById<android.widget.EditText>(R.id.searchEditText)!!

        search.setText("library")
        check(Phone.waitFor { rows(list).size == 1 }) { "the search did not narrow the list" }
        assertEquals("Library 2024", rows(list)[0].findViewById<TextView>(R.id.nameTextView).text.toString())
        assertTrue(server.store().requestLog.any { it.contains("/form/form-fire/actiondocumentlist?searchText=library -> 200") })

        // nothing matches: the screen says so instead of the list
        search.setText("stadium")
        val none = screen.findViewById<View>(R.id.noItemsFoundTextView)!!
        check(Phone.waitFor { none.visibility == View.VISIBLE }) { "no 'nothing found' shown" }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun documentListWithoutNetworkShowsTheError() {
        addDocument("doc-1", "Town hall 2025")
        val editor = openServerDraft()
        goOffline(editor)
        val (screen, _) = askDocument(editor)
        assertNetworkError(screen, R.id.documentDataRecyclerView)
        assertFalse(server.store().requestLog.any { it.contains("actiondocumentlist") })
    }
}
