/*
 * Shows the user settings dialog: it binds its views, attaches click listeners to the action rows
 * and starts three cursor loaders on itself. Each loader id selects a content query in
 * onCreateLoader. onLoadFinished routes each result by the same id: it fills the name, email and
 * picture, shows or hides the help row from the organization record, or counts draft rows into
 * itemCount. The binding and view fields are usable only between onViewCreated and onDestroyView.
 */
package app.ui.options

import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.account.Configuration2
import collection.EntityList
import app.common.DraftTable
import app.common.OrganizationTable
import app.common.UserTable
import app.database.QueryBuilders
import app.helper.endpoints.BitmapUtils
import app.helper.endpoints.ViewTintHelper
import app.model.DraftEntity
import app.model.OrganizationRecord
import app.model.UserEntity
import query.CursorQuery
import app.sort.AscSortOrder
import app.storage.ImageStorage
import app.endpoint.ActionClickListener as GroupedClickListener
import screen.UserSettingsDialogBinding
import db.criteria.NotCriteria

/**
 * Acts as its own loader callback, so the results for the USER, ORGANIZATION and
 * UNSAVED_ITEM_COUNT ids all return to onLoadFinished here.
 */
class UserSettingsDialogFragment : DialogFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Holds the inflated layout from onCreateView until onDestroyView clears it, so the !! reads
     * work only while the view exists.
     */
    var binding: UserSettingsDialogBinding? = null

    lateinit var image: ImageView
    lateinit var name: TextView
    lateinit var header: RelativeLayout
    lateinit var email: TextView
    lateinit var help: LinearLayout
    lateinit var logout: LinearLayout

    /**
     * Set from the first organization row, or to null when that row has no uuid, and left
     * unchanged when the cursor is empty.
     */
    @JvmField
    var helpInfo: OrganizationRecord? = null
    /**
     * Number of draft rows from the last load, which stays at DEFAULT_VALUE until that loader
     * first finishes. For example, three matching rows give 3.
     */
    @JvmField
    var itemCount: Int = DEFAULT_VALUE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = UserSettingsDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lateinit views are assigned before the loaders start below, because onLoadFinished
        // writes to them.
        image = binding!!.userSettingsDialogImage
        name = binding!!.userSettingsDialogTitle
        header = binding!!.userSettingsDialogHeader
        email = binding!!.userSettingsDialogEmail
        help = binding!!.userSettingsDialogHelp
        logout = binding!!.userSettingsDialogLogout

        // Each listener receives this fragment and an integer code: ActionClickListener serves
        // both account deletion (1) and licences (0), and ConfirmDialogClickListener serves both
        // help (0) and logout (1).
        binding!!.userSettingsDialogAccountDeletion.setOnClickListener(
            ActionClickListener(this, 1)
        )

        binding!!.userSettingsDialogHelp.setOnClickListener(ConfirmDialogClickListener(this, 0))

        binding!!.userSettingsDialogLicences.setOnClickListener(ActionClickListener(this, 0))

        binding!!.userSettingsDialogSupport.setOnClickListener(
            GroupedClickListener(this, 6)
        )

        binding!!.userSettingsDialogLogout.setOnClickListener(ConfirmDialogClickListener(this, 1))

        // initLoader reuses an existing loader with the same id, so a recreated view reconnects to
        // earlier queries instead of starting new ones.
        LoaderManager.getInstance(this).initLoader(USER, null, this)
        LoaderManager.getInstance(this).initLoader(ORGANIZATION, null, this)
        LoaderManager.getInstance(this).initLoader(UNSAVED_ITEM_COUNT, null, this)

        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // ColorDrawable(0) is fully transparent, so the window draws no background of its
                // own around the dialog layout.
                window.setBackgroundDrawable(null)
                window.setBackgroundDrawable(ColorDrawable(0))
            }
        }

        val colors = Configuration2.instance.colors
        ViewTintHelper.tintBackground(header, colors.secondaryColor)
        ViewTintHelper.tintBackground(logout, colors.secondaryColor)
    }

    /**
     * Builds one query per loader id, and any other id falls through to a plain Loader that
     * delivers no cursor.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        when (id) {
            ORGANIZATION -> {
                val query = QueryBuilders.newBaseQuery()
                    .from(OrganizationTable.contentUri)
                val loaderFactory1 = query

                return loaderFactory1.build().createLoader(getContext())
            }
            USER -> {
                // Orders users by _id ascending, so onLoadFinished shows the row with the lowest
                // id.
                val query = QueryBuilders.newBaseQuery()
                    .from(UserTable.contentUri)
                val clause = CursorQuery(query, "_id")
                val order = AscSortOrder(clause)
                val loaderFactory = order

                return loaderFactory.build().createLoader(getContext())
            }
            UNSAVED_ITEM_COUNT -> {
                // Selects draft rows whose deleted column equals "0", then adds a status condition
                // through NotCriteria against "0".
                val base1 = QueryBuilders.newBaseQuery()
                val table1 = base1.from(DraftTable.contentUri)
                val clause4 = CursorQuery(table1, "deleted").equalTo("0").toClause()
                val clause5 = CursorQuery(clause4, "status")
                val notCriteria = NotCriteria(clause5)
                return notCriteria.notEqualTo(0.toString()).build().createLoader(getContext())
            }
        }

        return Loader(requireContext())
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        val id = loader.id
        if (id == USER) {
            // An empty user cursor leaves the name, email and picture as they were.
            if (!data.moveToFirst()) return
            val user = UserEntity(data)
            name.text = user.fullName
            email.text = user.email

            val pictureId = user.pictureId
            if (pictureId != null) {
                val storage = ImageStorage(getContext())
                val bitmap = storage.readBitmapByName(pictureId)
                // setImageBitmap wraps the bitmap in a BitmapDrawable, which the next line casts
                // and crops to a circle before replacing the image.
                image.setImageBitmap(bitmap)
                val drawable = image.drawable as BitmapDrawable
                image.setImageBitmap(BitmapUtils.cropToCircle(drawable))
            }
        } else if (id == ORGANIZATION) {
            data.moveToFirst()
            // The result is used only when the cursor has rows, and an empty cursor leaves
            // helpInfo and the help row untouched.
            val count = data.count
            if (count > 0) {
                val record = OrganizationRecord(data)
                helpInfo = record
                // When the record has no uuid, helpInfo is cleared and the help row's visibility
                // stays as it was.
                if (record.uuid == null) {
                    helpInfo = null
                }
                if (helpInfo != null) {
                    // The help row is hidden when the organization has no appManualUuid and shown
                    // otherwise.
                    if (helpInfo!!.appManualUuid == null) {
                        help.visibility = RelativeLayout.GONE
                    } else {
                        help.visibility = RelativeLayout.VISIBLE
                    }
                }
            }
        } else if (id == UNSAVED_ITEM_COUNT) {
            requireContext().contentResolver
            val list = EntityList<DraftEntity>()
            try {
                // Starting before the first row, each moveToNext visits every row once; the cursor
                // is moved back before the first row even if building a DraftEntity throws.
                while (data.moveToNext()) {
                    val instance = DraftEntity(data)
                    list.add(instance)
                }
            } finally {
                data.moveToPosition(-1)
            }
            // Every row is added once, so itemCount equals the cursor's row count. For example, 4
            // drafts give 4.
            itemCount = list.size
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    companion object {

        /**
         * Int.MIN_VALUE marks itemCount as not loaded yet, because a real row count is never
         * negative.
         */
        const val DEFAULT_VALUE: Int = Int.MIN_VALUE

        // Loader ids
        private const val USER: Int = 5
        /**
         * The ids must all differ, because LoaderManager keys loaders by id and onLoadFinished
         * branches on it.
         */
        private const val ORGANIZATION: Int = 1
        private const val UNSAVED_ITEM_COUNT: Int = 6

    }
}
