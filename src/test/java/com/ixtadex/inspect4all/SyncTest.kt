package com.ixtadex.inspect4all

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.database.DraftDao
import app.database.ReadMarkDao
import app.model.DraftEntity
import app.model.FormEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Jobs 19, 56 and 61: the full sync, groups and members, and the local database with its migrations. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    /** Values of one column of a table, read through the app's own provider. */
    private fun column(context: Context, table: String, column: String, where: String? = null, vararg args: String): List<String?> {
        // Queries the app's own provider by table path; args are spread into an array, so with
        // none there are no selection arguments, and a null where reads the whole table.
        val cursor = context.contentResolver.query(Uri.parse("content://${Phone.AUTHORITY}/$table"), arrayOf(column), where, arrayOf(*args), null)!!
        val out = ArrayList<String?>()
        // Reads column 0 as text for every row; use closes the cursor even when a read throws.
        cursor.use { while (it.moveToNext()) out.add(it.getString(0)) }
        return out
    }

    /** A new draft of a form, saved locally the way the editor stores a new draft. */
    private fun saveNewDraft(context: Context, formName: String, json: String): DraftEntity {
        // The form is picked by name from the rows ReadMarkDao lists, cast to FormEntity; first
        // throws if no form has that name.
        val form = ReadMarkDao(context).findAll(false).first { (it as FormEntity).formName == formName } as FormEntity
        val draft = DraftEntity(form)
        draft.json = json
        DraftDao(context).insert(draft)
        return draft
    }

    private fun statusOf(context: Context, draft: DraftEntity) =
        (DraftDao(context).findAll(false).first { (it as DraftEntity).uuid == draft.uuid } as DraftEntity).status

    /** The user taps the drawer's sync item; the phone runs the sync the app requested. */
    private fun syncFromDrawer(main: Activity) {
        // The click only requests a sync; runRequestedSyncs performs it, so both steps are needed
        // before checking results.
        main.findViewById<android.view.View>(R.id.main_drawer_toolbar_drawer_synchronize).performClick()
        Phone.idle()
        Phone.runRequestedSyncs(main)
    }

    private fun syncMessage(main: Activity) = main.findViewById<TextView>(R.id.syncitem_action_text).text.toString()

    @Test
    fun syncFromTheDrawerBringsServerChangesAndUploadsLocalDrafts() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val store = server.store()
        // A new server form plus a new local draft gives the drawer sync one download and one
        // upload to do.
        store.addForm(store.mainOrganizationId, "Boiler check", "Title", "Pressure")
        val draft = saveNewDraft(main, "Fire safety check", "{\"title\":\"Boiler room\"}")

        syncFromDrawer(main)

        assertTrue(column(main, "form", "name").contains("Boiler check"))
        val uploaded = store.drafts[draft.uuid]!!
        // The uploaded draft keeps the form version of the local fire form it was made from.
        assertEquals("fv-fire-1", uploaded.formVersionId)
        assertTrue(uploaded.jsonString, uploaded.jsonString.contains("Boiler room"))
        assertEquals(1, statusOf(main, draft)) // SYNCHRONIZED
    }

    @Test
    fun groupsAndMembersFollowTheServer() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        // Nulls are dropped and both sides sorted, so row order does not matter.
        assertEquals(listOf("Field team", "Office").sorted(), column(main, "groups", "name").filterNotNull().sorted())
        assertEquals(3, column(main, "group_members", "unique_identifier").size)

        val store = server.store()
        val office = store.groups["group-office"]!!
        office.name = "Back office"
        // The rename, the member removal and a fresh version from the store are all made before
        // the drawer sync.
        office.users.removeIf { it.id == "user-sms" }
        office.version = store.nextVersion()
        syncFromDrawer(main)

        assertTrue(column(main, "groups", "name").contains("Back office"))
        assertEquals(3, column(main, "group_relations", "unique_identifier").size)
    }

    @Test
    fun anOlderDatabaseIsMigratedAndKeepsItsRows() {
        val context = RuntimeEnvironment.getApplication()
        // A database left by version 61 of the app: fewer tables and a form table without its later columns.
        val file = context.getDatabasePath("inspect4all_new")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE form (_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_identifier TEXT UNIQUE, deleted INTEGER, date_last_updated TEXT, name TEXT, active_form_version_uuid TEXT, icon_index INTEGER)")
            db.execSQL("INSERT INTO form (unique_identifier, deleted, date_last_updated, name, active_form_version_uuid, icon_index) VALUES ('form-old', 0, '2020-01-01T00:00:00.000Z', 'Old form', 'fv-old', 1)")
            // Setting the version to 61 marks the file as old; the provider query below opens it,
            // and afterwards it reads 85.
            db.version = 61
        }

        assertEquals(listOf("Old form"), column(context, "form", "name"))
        // The migrated form table has a hidden column; a null there is mapped to "0", so either
        // null or 0 passes.
        assertEquals(listOf("0"), column(context, "form", "hidden", "unique_identifier = ?", "form-old").map { it ?: "0" })
        // The groups table exists after the migration but has no rows.
        assertEquals(emptyList<String>(), column(context, "groups", "name"))
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { assertEquals(85, it.version) }
    }

    @Test
    fun aSubscriptionErrorIsShownAsTheSyncError() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        // The error is set after the first sync, so only the drawer sync meets it.
        server.store().setOrganizationError(server.store().mainOrganizationId, "NoSubscription", "Your subscription has ended")

        syncFromDrawer(main)

        assertEquals("Your subscription has ended", syncMessage(main))
    }

    @Test
    fun aFailedUploadKeepsTheDraftUnsynced() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val draft = saveNewDraft(main, "Fire safety check", "{\"title\":\"Stairs\"}")
        // The form's version is gone from the server, so the server refuses the draft.
        server.store().formVersions.remove("fv-fire-1")

        syncFromDrawer(main)

        assertFalse(server.store().drafts.containsKey(draft.uuid))
        assertEquals(3, statusOf(main, draft)) // still CHANGED: uploaded again next time
        // The sync text must start with the HTTP status 404; the message itself is printed if the
        // check fails.
        assertTrue(syncMessage(main), syncMessage(main).startsWith("404"))
    }

    @Test
    fun aSyncWithoutNetworkIsReportedAndAsksNothing() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val before = server.store().requestLog.size
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the shadow ConnectivityManager reports the phone as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // Without network the drawer's item asks for no sync at all (its icon jumps).
        syncFromDrawer(main)
        assertEquals(before, server.store().requestLog.size)
        // The sync MainActivity asks for when it starts again runs into the missing network.
        val controller = Phone.launch("com.ixtadex.inspect4all.installed.main.MainActivity")
        Phone.runRequestedSyncs(controller.get())
        assertEquals(before, server.store().requestLog.size)
        assertEquals(main.getString(R.string.error_no_connection), syncMessage(controller.get()))
    }
}
