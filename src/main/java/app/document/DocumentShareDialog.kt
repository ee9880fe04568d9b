/*
 * Shows a share form for the document passed in the arguments. onCreate reads that document,
 * onCreateView inflates the layout and builds the binding, and onViewCreated copies the binding's
 * views into the lateinit fields, wires the buttons and starts the organization loader. The loader
 * callbacks keep the first organization row in documentInfo and re-render through updateUi. That
 * method swaps between a loading state and the form, and shows the DOCX option only when the
 * organization allows it. updateUi reads the lateinit fields, so it may run only after
 * onViewCreated has assigned them.
 */
package app.document

import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewbinding.ViewBindings
import app.account.Configuration2
import app.colorize.ViewColorizer
import app.common.OrganizationTable
import app.database.QueryBuilders
import app.dispatch.CallbackDispatcher
import app.model.DocumentEntity
import app.model.OrganizationRecord
import com.ixtadex.inspect4all.R
import screen.DocumentShareDialogBinding
import ui.datasource.NavClickListener
import ui.datasource.ViewClickListener

class DocumentShareDialog : DialogFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while a view
     * exists; onViewCreated relies on this with !!.
     */
    var binding : DocumentShareDialogBinding? = null
    /**
     * These are assigned in onViewCreated, before initLoader, so a loader result delivered at once
     * still finds them set; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var header: RelativeLayout
    lateinit var footer: RelativeLayout
    lateinit var receiver: EditText
    lateinit var message: EditText
    lateinit var confirm: Button
    lateinit var cancel: Button
    lateinit var icon: ImageView
    lateinit var contacts: ImageView
    lateinit var container: ScrollView
    lateinit var loadingIndicator: ProgressBar
    lateinit var pdf: CheckBox
    lateinit var docx: CheckBox

    lateinit var document: DocumentEntity
    /**
     * Stays null until the loader delivers a cursor with at least one row, and updateUi treats
     * null as still loading, so an empty result keeps the spinner showing. It lives on the
     * fragment, so it outlasts a destroyed view.
     */
    @JvmField
    var documentInfo: OrganizationRecord? = null

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment reaches the STARTED state.
     */
    @JvmField
    val pickContactLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackDispatcher(this, 10),
    )

    /**
     * Inflate the layout and bind its views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.document_share_dialog, container, false)

        // Report a view that the layout lacks, naming its resource.
        fun missing(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        // Each lookup fails fast with a NullPointerException that names the missing resource,
        // rather than failing later on first use.
        val cancelButton = ViewBindings.findChildViewById<Button>(view, R.id.document_share_dialog_cancel)
            ?: missing(R.id.document_share_dialog_cancel)
        val confirmButton = ViewBindings.findChildViewById<Button>(view, R.id.document_share_dialog_confirm)
            ?: missing(R.id.document_share_dialog_confirm)
        val contactView = ViewBindings.findChildViewById<ImageView>(view, R.id.document_share_dialog_contact)
            ?: missing(R.id.document_share_dialog_contact)
        val contentView = ViewBindings.findChildViewById<ScrollView>(
            view,
            R.id.document_share_dialog_content_container
        ) ?: missing(R.id.document_share_dialog_content_container)
        val docxBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.document_share_dialog_docx)
            ?: missing(R.id.document_share_dialog_docx)
        val footerLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.document_share_dialog_footer)
            ?: missing(R.id.document_share_dialog_footer)
        val headerLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.document_share_dialog_header)
            ?: missing(R.id.document_share_dialog_header)
        val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.document_share_dialog_icon)
            ?: missing(R.id.document_share_dialog_icon)
        val loadingBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.document_share_dialog_loading)
            ?: missing(R.id.document_share_dialog_loading)
        val messageText = ViewBindings.findChildViewById<EditText>(view, R.id.document_share_dialog_message)
            ?: missing(R.id.document_share_dialog_message)
        val pdfBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.document_share_dialog_pdf)
            ?: missing(R.id.document_share_dialog_pdf)
        val receiverText = ViewBindings.findChildViewById<EditText>(view, R.id.document_share_dialog_receiver)
            ?: missing(R.id.document_share_dialog_receiver)

        // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
        return (view as RelativeLayout)
            .also {
                binding = DocumentShareDialogBinding(
                    it,
                    cancelButton,
                    confirmButton,
                    contactView,
                    contentView,
                    docxBox,
                    footerLayout,
                    headerLayout,
                    iconView,
                    loadingBar,
                    messageText,
                    pdfBox,
                    receiverText
                )
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so a fragment that outlives its view does not keep the
        // destroyed hierarchy alive.
        binding = null
    }

    /**
     * Store the supplied arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no bundle was set, and checkNotNull throws
        // IllegalStateException when the bundle lacks ARG_DOCUMENT.
        requireArguments().getParcelable<DocumentEntity>(ARG_DOCUMENT).run {
            document = checkNotNull(this) { "Must supply a document to this fragment" }
        }
    }

    /**
     * Add the event listeners and perform loading and rendering of view components.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.run {
            header           = documentShareDialogHeader
            footer           = documentShareDialogFooter
            receiver    = documentShareDialogReceiver
            message     = documentShareDialogMessage
            confirm          = documentShareDialogConfirm
            icon             = documentShareDialogIcon
            cancel           = documentShareDialogCancel
            contacts         = documentShareDialogContact
            container        = documentShareDialogContentContainer
            loadingIndicator = documentShareDialogLoading
            pdf              = documentShareDialogPdf
            docx             = documentShareDialogDocx
        }
        confirm.setOnClickListener(ShareClickListener(this, 0))
        icon.setOnClickListener(ViewClickListener(this, 4))
        cancel.setOnClickListener(NavClickListener(this, 7))
        contacts.setOnClickListener(ShareClickListener(this, 1))
        this.dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // initLoader reuses an existing loader with this id and hands back its last cursor, so a
        // recreated view gets the organization without a new query.
        LoaderManager.getInstance(this).initLoader(LOADER_ORGANIZATION, null, this)

        this.dialog?.window?.run {
            setBackgroundDrawable(null)
            // The transparent drawable replaces the window's default background, so only the
            // layout's own views paint the dialog.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        Configuration2.instance.colors.run {
            ViewColorizer(header).tint(secondaryColor)
            ViewColorizer(footer).tint(borderLightColor)
            ViewColorizer(confirm).tint(secondaryColor)
            ViewColorizer(cancel).tint(borderColor)
            cancel.setTextColor(bodyTextColor)
        }

        // PDF starts checked each time the view is created.
        pdf.isChecked = true

        // Shows the form at once when documentInfo survived from an earlier load, otherwise shows
        // the loading state.
        updateUi(null == documentInfo)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            LOADER_ORGANIZATION -> {
                // Queries the whole organization table; onLoadFinished keeps only its first row.
                QueryBuilders.newBaseQuery()
                    .from(OrganizationTable.contentUri)
                    .run { this.build() }
                    .createLoader(context)
            }
            else -> Loader(requireContext())
        }
    }

    /**
     * Receive the result of loading the information about the user's organization.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        when(loader.id) {
            LOADER_ORGANIZATION -> {
                // A null or empty cursor leaves documentInfo unchanged, for example still null, so
                // the call below keeps or restores the state that matches it.
                if (null != cursor && 0 < cursor.count) {
                    cursor.moveToFirst()
                    documentInfo = OrganizationRecord(cursor)
                }
                updateUi(null == documentInfo)
            }
        }
    }

    /**
     * No cursor is kept, so nothing has to be released here; documentInfo keeps its last value.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    fun updateUi(isLoading: Boolean) {
        if(true == isLoading) {
            // INVISIBLE keeps the content's space in the layout so the dialog does not shrink
            // while loading.
            container.visibility = View.INVISIBLE
            confirm.visibility = View.GONE
            loadingIndicator.visibility = View.VISIBLE
        } else {
            container.visibility = View.VISIBLE
            confirm.visibility = View.VISIBLE
            loadingIndicator.visibility = View.INVISIBLE
            // Comparing with true treats both a missing organization and a null docxRights as no
            // right, which hides the DOCX box.
            if (true == documentInfo?.docxRights) {
                docx.visibility = View.VISIBLE
            } else {
                docx.visibility = View.GONE
            }
        }
    }

    companion object {

        const val REQUEST_CODE = 0

        /**
         * The argument key for the document to share.
         */
        const val ARG_DOCUMENT = "document"

        /**
         * The key for loading information about the user's organization.
         */
        const val LOADER_ORGANIZATION = 1
    }
}
