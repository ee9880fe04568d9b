/*
 * Adapts one object to many callback interfaces, with an integer kind picking the branch that runs
 * and target cast to whatever that branch acts on. A caller builds an instance with a matching
 * target and kind and registers it, and when the framework invokes an interface method, the method
 * casts target and its argument and hands the work to target. The kind and target must agree with
 * the branch, because every branch casts without checking. Methods with no kind switch use target
 * the same way whatever kind is.
 */
package app.dispatch

import android.animation.Animator
import android.app.Activity
import android.content.UriMatcher
import android.net.Uri
import android.nfc.NdefRecord
import android.util.Log
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ResultCallback
import app.observe.Adapter
import app.tutorial.TutorialPrefs
import app.util.consumer.Consumer2
import app.util.consumer.Mapper
import app.util.consumer.Predicate

import app.helper.endpoints.PermissionFragment
import app.casenew.CaseOverviewViewModel
import app.model.CaseEntity
import app.database.CaseDao
import app.storage.ImageStorage
import app.storage.TempStorage
import app.model.CaseNoteEntity
import app.model.Entity
import app.model.FileEntity
import app.task2.TaskListFragment
import app.notification.NotificationFragment
import app.ui.DraftListFragment
import app.dialog.TaskEditorFragment
import nfc.NdefUtil
import nfc.NdefUriReader
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.installed.main.MainActivity
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder.CaseNoteViewHolder
import migration.ColumnDef
import migration.MigrationState
import migration.SqlTransaction
import migration.TempTableMigration
import java.io.UnsupportedEncodingException
import java.util.Locale
import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Shared callback implementation; [kind] selects the behaviour and [target] is the object it acts on.
 */
class DispatchingCallback(
    val target: Any?,
    val kind: Int
) : TutorialPrefs.Listener,
    Predicate<Any>,
    Consumer2<Any?>,
    NdefUriReader.RecordCallback,
    ActivityResultCallback<Any?>,
    Mapper<Any, Any>,
    TutorialPrefs.TutorialCallback,
    CaseNoteViewHolder.Owner,
    Adapter.Callback,
    SwipeRefreshLayout.OnRefreshListener,
    ResultCallback {

    /**
     * Kind 1 tests equality with target and kind 7 tests whether the uuid is absent from a list,
     * while every other kind filters cases by the search text held in the view model.
     */
    override fun test(t: Any?): Boolean = when (kind) {
        1 -> {
            val checkedTarget = target as Entity
            val checkedT = t as Entity?

            checkedTarget == checkedT
        }

        7 -> {
            val checkedTarget = target as List<*>
            // Unlike kind 1, t is cast as non-null here, so a null argument cannot pass this
            // branch.
            val checkedT = (t as Entity)

            // Keeps only files whose uuid is absent from the target list. The case sync passes file
            // relations here, so any entity is taken.
            !checkedTarget.contains(checkedT.uuid)
        }

        else -> {
            val checkedTarget = target as CaseOverviewViewModel
            val checkedT = t as CaseEntity
            val searchText = checkedTarget.searchText

            // An empty or null search matches nothing; otherwise the number must equal the whole
            // text, or the name must contain it, ignoring case in the default locale. For example,
            // "12" matches number 12 or the name "Case 12A", but not number 123.
            !searchText.isNullOrEmpty()
                    && ((checkedT.number?.toString() ?: "") == searchText
                    || (checkedT.name ?: "").lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault())))
        }
    }

    override fun accept(t: Any?) {
        when (kind) {
            2 -> {
                val checkedTarget = target as MigrationState
                val checkedT = t as SqlTransaction

                // The primary keys are cast to a list of ColumnDef without a check, so the state
                // must hold exactly that type.
                checkedT.createTable(checkedTarget.tableName, checkedTarget.primaryKeys as List<ColumnDef>)
            }

            3 -> {
                val checkedTarget = target as TempTableMigration
                val checkedT = t as SqlTransaction

                checkedT.dropTable(checkedTarget.tableName)
            }

            else -> {
                // Target is nullable here, so a null target makes this branch do nothing;
                // otherwise the animator is passed straight on.
                val checkedTarget = target as Consumer2<Animator?>?
                val animator = t as Animator?

                checkedTarget?.accept(animator)
            }
        }
    }

    override fun onRefresh() {
        val checkedTarget = target as TaskListFragment

        // A false return turns the refresh indicator off right away; on true it is left spinning.
        if (!checkedTarget.fetchTasksIfOnline(
                1,
                checkedTarget.monthShown
            )
        ) {
            (checkedTarget.binding!!.refreshLayout as SwipeRefreshLayout).setRefreshing(false)
        }
    }

    override fun onChanged() {
        val checkedTarget = target as NotificationFragment

        (checkedTarget.binding!!.monthText as TextView).setText(
            if (checkedTarget.selectedMonth.year().get() == DateTime.now().year().get()) {
                checkedTarget.selectedMonth.toString(
                    DateTimeFormat.forPattern("MMMM").withLocale(
                        Locale.getDefault()
                    )
                )
            } else {
                checkedTarget.selectedMonth.toString(
                    DateTimeFormat.forPattern("MMMM YYYY").withLocale(
                        Locale.getDefault()
                    )
                )
            }
        )

        // The sections are copied into an array and handed to the section adapter after the month
        // label is set.
        checkedTarget.sectionAdapter.setSections(
            checkedTarget.adapter.sections.toTypedArray()
        )
    }

    override fun onRecordRead(ndefRecord: NdefRecord) {
        // Target is itself a DispatchingCallback, and its own target must be the MainActivity that
        // shows the request.
        val checkedTarget = target as DispatchingCallback

        val ndefUri = ndefRecord.toUri()
        if (ndefUri != null) {
            val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
            // The authority is taken from the URI being tested, so any host matches and only the
            // path pattern filters.
            uriMatcher.addURI(ndefUri.authority, "*/app/draftrequest/*", 1)
            if (uriMatcher.match(ndefUri) != UriMatcher.NO_MATCH) {
                val path = ndefUri.path
                // Path "/x/app/draftrequest/abc" becomes "x/app/draftrequest/abc", which splits
                // into x, app, draftrequest, abc, and index 3 gives "abc" as the uuid.
                val uuidString = path!!.substring(1).split("/")[3]
                (checkedTarget.target as MainActivity).showDraftRequest(uuidString, 2)
            }
        } else {
            // A record with no URI is read as a text payload holding the uuid; an encoding failure
            // is dropped and no request is shown.
            try {
                val uuidString = NdefUtil.decodeTextPayload(ndefRecord)
                (checkedTarget.target as MainActivity).showDraftRequest(uuidString, 2)
            } catch (ignore: UnsupportedEncodingException) {
            }
        }
    }

    /**
     * The switch has only an else branch, so every kind opens the drawer.
     */
    override fun onEvent() = when (kind) {
        else -> {
            val checkedTarget = target as DraftEditorActivity

            checkedTarget.openDrawer()
        }
    }

    override fun onActivityResult(o: Any?) {
        when (kind) {
            5 -> {
                val checkedTarget = target as PermissionFragment
                // The result maps each requested permission to whether it was granted.
                val checkedO = o as Map<String, Boolean>

                if (!checkedTarget.isAdded()) {
                    // Fragment was already removed from activity, throw away any responses.
                    Log.w("PermissionHelper", "Fragment was removed from activity before results were delivered")
                } else {
                    for (result in checkedO.entries) {
                        val permission = result.key
                        val granted = result.value

                        val callback = checkedTarget.pendingCallbacks[permission]
                        if (callback == null) {
                            Log.w("PermissionHelper", "Fragment was detached before results were delivered")
                        } else {
                            // A denied permission invokes no callback; its entry is only removed
                            // below, so each callback fires at most once per request.
                            if (granted) {
                                callback.onGranted()
                            }

                            if (checkedTarget.pendingCallbacks.containsKey(permission)) {
                                checkedTarget.pendingCallbacks.remove(permission)
                            }
                        }
                    }
                }
            }

            else -> {
                // Every kind other than 5 handles an image picked for a draft cover.
                val checkedTarget = target as DraftListFragment
                val checkedO = o as ActivityResult

                val storage = TempStorage(checkedTarget.requireContext())
                // A new image is stored only on RESULT_OK, but the temp file is cleared below
                // whatever the result.
                if (checkedO.resultCode == Activity.RESULT_OK) {
                    val data = checkedO.data

                    val file = storage.getFileForUri(
                        data?.getParcelableExtra<Uri>("image_uri")
                    )

                    // A fresh random UUID names the stored image file and is also written to the
                    // draft as its cover reference.
                    val uuid = UUID.randomUUID().toString()
                    val bitmap = storage.readBitmap(file)
                    val imageStorage = ImageStorage(checkedTarget.requireContext())
                    imageStorage.writeBitmap(imageStorage.resolve(uuid), bitmap)

                    val draft = checkedTarget.draft
                    draft.coverImageUuid = uuid
                    // The draft is marked as having a custom cover before setCover displays the
                    // bitmap.
                    draft.customCover = true
                    checkedTarget.setCover(uuid, bitmap)
                }

                storage.clearTempFile()
            }
        }
    }

    override fun map(o: Any?): Any {
        val checkedTarget = target as CaseDao
        val checkedO = o as CaseNoteEntity

        // The mapping deletes the note through the DAO and returns whatever delete returns.
        return checkedTarget.delete(checkedO)
    }

    override fun onResult(success: Boolean) {
        val checkedTarget = target as TaskEditorFragment

        // The save outcome is passed unchanged to the editor fragment.
        checkedTarget.onSaveResult(success)
    }
}
