/*
 * Hosts a draft's form in a WebView for finalizing and passes the page's bridge calls on to a
 * section drawer and the host activity. onCreate restores form, form version, draft and callback
 * registry from saved state; onViewCreated wraps the WebView in a WebBridge, attaches the stored
 * draft JSON, loads the form version and then marks the drawer finalized. Section status calls
 * from the page come in set/remove pairs that flip the same drawer flag on and off. The finalize
 * callback, the cancel request and the finalize menu item all ask the page to validate the draft,
 * and drawer selections move the page by evaluating JavaScript.
 */
package app.finalize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.callbacks2.DraftEditorHost
import app.dispatch.CallbackDispatcher
import app.dispatch.SignatureCallback
import app.draft.Section
import app.draft.SectionDrawerFragment
import app.draft.SectionsView
import app.helper.endpoints.IntentHelper
import app.model.DraftEntity
import app.model.FormEntity
import app.model.FormVersionEntity
import session.SessionManager
import app.storage.JsonStorage
import app.webbridge.BridgeListener
import app.webbridge.CallbackRegistry
import app.webbridge.WebBridge
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.editor.draft.IllegalEditorStateException
import com.ixtadex.inspect4all.editor.draft.controller.JavascriptException

class DraftFinalizeFragment : ThemedFragment(), BridgeListener, DraftEditorActivity.DraftEditorCallbacks {

    /**
     * form, formVersion and draft must be assigned by whoever creates the fragment, or restored in
     * onCreate, before onViewCreated or toString reads them; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var form: FormEntity
    lateinit var formVersion: FormVersionEntity
    lateinit var draft: DraftEntity
    /**
     * Assigned only in onViewCreated, so setSection and validateDraft must not run before the view
     * exists.
     */
    lateinit var webController: WebBridge
    /**
     * Every use casts this to SectionDrawerFragment, so a non-null value of any other SectionsView
     * type throws ClassCastException.
     */
    var sectionsView: SectionsView? = null
    var activityCallback: DraftEditorHost? = null
    /**
     * Only saved and restored here; unlike the other state it may stay null after a restore.
     */
    var callbacks: CallbackRegistry? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view.findViewById<View>(R.id.draft_finalize_web_view) as WebView).let {
            WebBridge(this, it)
        }.also {
            webController = it
            val ctx = getContext()
            // The draft's json field is the name of a stored text file, and its contents are set
            // on the bridge before loadForm is called.
            val json = JsonStorage(ctx).readTextByName(this.draft.json)
            it.json = json
        }
        webController.loadForm(formVersion, false)
        (sectionsView as SectionDrawerFragment?)?.let {
            it.mFinalized = true
            it.refreshFooter()
        }
    }

    override fun onDrawerItemSelected(section: Section) {
        setSection(section.key)
    }

    override fun getSignatureImage(callbackId: String) {
        SignatureDialog().also {
            it.setRetainInstance(true)
            it.setArguments(Bundle())
            // The callbackId travels with the dialog's listener so the signed image can be routed
            // back to the page request that asked for it.
            it.listener = SignatureCallback(this, callbackId, 4)
            it.show(getParentFragmentManager(), "SignatureDialog")
        }
    }

    override fun getAddress(callbackId: String) {
    }

    override fun getEmail(callbackId: String) {
    }

    override fun getCoordinates(callbackId: String) {
    }

    override fun getImage(callbackId: String) {
    }

    override fun getBarcode(callbackId: String) {
    }

    override fun showImage(base64Img: String) {
    }

    override fun jsError(error: String) {
        // For an error "x" the reported message is "Javascript error (finalize): x".
        SessionManager.getInstance().report(
            JavascriptException("Javascript error (finalize): $error"))
    }

    override fun onNavigate(url: String) {
        startActivity(IntentHelper.createViewIntent(url), null)
    }

    override fun onTitleEdited(sectionUUID: String) {
        SessionManager.getInstance().report(
            IllegalEditorStateException("ActiveFormVersion is null", this))
    }

    override fun onTitleCommitted(title: String?) {
    }

    override fun onSaveRequested() {
    }

    override fun onDiscardRequested() {
    }

    /**
     * Cancelling runs the same validation as finalizing.
     */
    override fun onCancelRequested() {
        validateDraft()
    }

    override fun onFinalize() {
        validateDraft()
    }

    fun validateDraft() {
        // Asks the page whether the draft is valid; the answer is passed to the callback
        val callback = CallbackDispatcher(this, 3)
        // The page runs its own isValid check and hands the boolean back through the android
        // bridge object.
        webController.setCallback("javascript:android.isValid(DraftController.Draft.isValid());", 1, callback)
    }

    override fun addSection(sectionModelJson: String) {
        sectionsView?.let {
            (it as SectionDrawerFragment).addSection(sectionModelJson)
        }
    }

    /**
     * A completed section is shown as modified in the drawer; removeSectionCompleted clears the
     * same flag.
     */
    override fun setSectionCompleted(sectionId: String) {
        sectionsView?.let {
            (it as SectionDrawerFragment).setSectionModified(sectionId, true)
        }
    }

    /**
     * An error from the page sets the drawer's finalized flag, and removeSectionError clears it.
     */
    override fun setSectionError(sectionId: String) {
        sectionsView?.let {
            (it as SectionDrawerFragment).setSectionFinalized(sectionId, true)
        }
    }

    override fun setSectionHidden(sectionId: String) {
        sectionsView?.let {
            (it as SectionDrawerFragment).setSectionVisible(sectionId, false)
        }
    }

    override fun setDraftName(draftName: String) {
    }

    override fun followUp(jsonString: String) {
    }

    override fun onChanged() {
    }

    override fun onSave(callbackId: String, formId: String) {
    }

    override fun onConfirm(callbackId: String, source: String) {
    }

    override fun onCoordinates(callbackId: String, lat: Double, lon: Double) {
    }

    override fun saveJson(jsonString: String) {
    }

    override fun onImages(callbackId: String, maxImages: Number) {
    }

    override fun onDatasourceScan(callbackId: String, dataSourceId: String) {
    }

    override fun onDatasourceData(callbackId: String, dataSourceId: String) {
    }

    override fun removeSectionCompleted(sectionId: String) {
        sectionsView?.run {
            (this as SectionDrawerFragment).setSectionModified(sectionId, false)
        }
    }

    override fun removeSectionError(sectionId: String) {
        sectionsView?.run {
            (this as SectionDrawerFragment).setSectionFinalized(sectionId, false)
        }
    }

    override fun removeSectionHidden(sectionId: String) {
        sectionsView?.run {
            (this as SectionDrawerFragment).setSectionVisible(sectionId, true)
        }
    }

    /**
     * Both handled items return true even when no host is attached; other items return false
     * without reaching super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == R.id.finalize_draft_menu_edit -> {
            activityCallback?.run {
                (this as DraftEditorActivity).showEditorFragment()
            }
            true
        }
        item.itemId == R.id.finalize_draft_menu_finalize -> {
            validateDraft()
            true
        }
        else -> false
    }

    override fun setSection(sectionId: String) {
        // The id is placed inside single quotes, so "s1" gives
        // javascript:DraftController.CustomEvents.setSection('s1').
        String.format("javascript:DraftController.CustomEvents.setSection('%s')", sectionId).also {
            webController.evaluateJs(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read in onCreate; webController and sectionsView are not
        // saved and are rebuilt or reassigned after recreation.
        outState.also {
            it.putParcelable("form", form)
            it.putParcelable("form_version", formVersion)
            it.putParcelable("draft", draft)
            it.putParcelable("callbacks", callbacks)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.finalize_draft_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework does not invoke onCreateOptionsMenu, so the edit and
        // finalize items would not appear.
        setHasOptionsMenu(true)
        if (savedInstanceState != null) {
            // The !! asserts that all three entities were saved; a bundle missing one throws
            // NullPointerException.
            form = savedInstanceState.getParcelable("form")!!
            formVersion = savedInstanceState.getParcelable("form_version")!!
            draft = savedInstanceState.getParcelable("draft")!!
            callbacks = savedInstanceState.getParcelable("callbacks")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.draft_finalize_fragment, container, false)
    }

    override fun toString(): String {
        return "DraftFinalizeFragment{" + ", form=" + form + ", formVersion=" + formVersion + ", draft=" + draft + '}'
    }

    companion object {
        const val STATE_NONE = 0
    }
}
