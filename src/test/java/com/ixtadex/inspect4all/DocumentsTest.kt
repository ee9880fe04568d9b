/*
 * Exercises the documents section of the main screen on Robolectric: listing, search and sort,
 * opening PDFs, sharing, deleting, duplicating and the rating banner. Most tests start from
 * documentsScreen, which seeds documents into the server store, signs in through the app, opens
 * the section from the drawer and pulls the list, so the app syncs them. The row helpers then find
 * each row by the name it shows. After each action Phone.runRequestedSyncs carries out the syncs
 * the app asked for, and results are read on both sides: files under filesDir/pdf, started
 * intents, toasts and dialogs on the device, and documents, shares and the request log in the
 * store. offline swaps out the active network info and remembers what it removed, so it has to be
 * called with true before false.
 */
package com.ixtadex.inspect4all

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Jobs 42-46: the documents screen reached from the drawer, signed in through the app. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * A getter, so each use reads the server the rule holds for the running test.
     */
    private val server get() = standIn.server
    /**
     * Seeded documents are owned by this id, and documentsOf(user) is what the listed rows are
     * counted and compared against.
     */
    private val user = "user-inspector"

    /** Signs in with the given documents on the server, opens Documents in the drawer and pulls the list. */
    private fun documentsScreen(vararg names: Pair<String, String>): Activity {
        // Each pair is a name and a form id; the JSON title repeats the name, so a copy can later
        // be recognized by its content.
        for ((name, form) in names) server.store().addDocument(user, form, name, "{\"title\":\"$name\"}")
        val main = Phone.signIn(compose).get()
        openDocuments(main)
        // The pull only asks for a sync; runRequestedSyncs on the next line is what carries it
        // out.
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        // Done once the row count equals this user's document count in the store; the message
        // lists the rows seen, so a failure shows what did appear.
        check(Phone.waitFor { rows(main).size == server.store().documentsOf(user).size }) { "documents not listed: " + rows(main) }
        return main
    }

    private fun openDocuments(main: Activity) {
        val title = main.getString(R.string.view_main_document_title)
        // Drawer entries are matched by label text, not by id: the first NavigationItem holding a
        // TextView with the documents title is clicked, and first throws NoSuchElementException if
        // there is none.
        Phone.views(main.findViewById(R.id.themed_drawer)).first {
            it is NavigationItem && Phone.views(it).any { t -> t is TextView && t.text.toString() == title }
        }.performClick()
        Phone.idle()
    }

    /** The user's pull on the list: what SwipeRefreshLayout calls when the pull is released. */
    private fun pull(layout: SwipeRefreshLayout) {
        // SwipeRefreshLayout has no public way to fire its listener, so the private field
        // mListener is read by reflection and its onRefresh is called directly; this depends on
        // that field keeping its name in the library.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        f.isAccessible = true
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Phone.idle()
    }

    private fun list(main: Activity) = main.findViewById<RecyclerView>(R.id.document_list)

    private fun rows(main: Activity): List<String> {
        // Idling first lets pending adapter updates be applied before the children are read.
        Phone.idle()
        val l = list(main)
        // Only rows the RecyclerView has laid out as children are read, so on a long list this
        // sees the laid-out part and not every document.
        return (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.document_item_name).text.toString() }
    }

    private fun row(main: Activity, name: String): View {
        val l = list(main)
        // first throws NoSuchElementException when no laid-out row shows the name, which fails the
        // calling test.
        return (0 until l.childCount).map { l.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.document_item_name).text.toString() == name }
    }

    /** Row overflow, then the menu entry, then the dialog's positive button. */
    private fun rowMenu(main: Activity, name: String, item: Int) {
        row(main, name).findViewById<View>(R.id.document_item_overflow).performClick()
        // Robolectric keeps the PopupMenu shown last, so its click listener can be handed the
        // chosen item, as a tap on that entry would.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        Phone.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
    }

    private fun installPdfViewer(context: Context) {
        val info = ResolveInfo()
        // An activity in a made-up package is registered for ACTION_VIEW with type
        // application/pdf, so a lookup for a PDF viewer finds one; the tests without this call see
        // no viewer.
        info.activityInfo = ActivityInfo().apply { packageName = "viewer.pdf"; name = "viewer.pdf.View" }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType("application/pdf"), info)
    }

    /**
     * Holds the network info taken away by offline(true) so offline(false) can put it back; null
     * until the first offline(true).
     */
    private var network: android.net.NetworkInfo? = null

    private fun offline(context: Context, off: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current info is saved only when going offline, so offline(false) without an earlier
        // offline(true) sets null and leaves the device offline.
        if (off) network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(if (off) null else network)
    }

    @Test
    fun listsSearchesAndSortsTheDocuments() {
        // Two documents with different forms: the search narrows the list to one, then clearing it
        // and changing the order brings both back.
        val main = documentsScreen("Town hall inspection" to "form-site", "Library fire check" to "form-fire")
        main.findViewById<EditText>(R.id.search_bar_query).setText("Library")
        assertTrue(Phone.waitFor { rows(main) == listOf("Library fire check") })
        main.findViewById<EditText>(R.id.search_bar_query).setText("")
        // Selects the spinner's second order; the expected lists show that each press of the
        // ascending toggle reverses the row order.
        main.findViewById<android.widget.Spinner>(R.id.search_bar_order).setSelection(1)
        Phone.idle()
        main.findViewById<View>(R.id.search_bar_ascending).performClick()
        assertTrue(Phone.waitFor { rows(main) == listOf("Library fire check", "Town hall inspection") })
        main.findViewById<View>(R.id.search_bar_ascending).performClick()
        assertTrue(Phone.waitFor { rows(main) == listOf("Town hall inspection", "Library fire check") })
    }

    @Test
    fun tappingADocumentDownloadsItsPdfAndOpensItInAViewer() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        installPdfViewer(main)
        // The local file is named after the server's pdfId, which is how the test finds
        // filesDir/pdf/<pdfId>.pdf.
        val pdfId = server.store().documentsOf(user)[0].pdfId
        // The first tap leads to the download that runRequestedSyncs carries out; the viewer is
        // only looked for after the second tap, once the file is on disk.
        row(main, "Town hall inspection").performClick()
        Phone.runRequestedSyncs(main)
        assertTrue(java.io.File(main.filesDir, "pdf/$pdfId.pdf").exists())
        // The condition never holds, so this call serves only as a pause while the app settles
        // after the download.
        Phone.waitFor(1) { false }
        row(main, "Town hall inspection").performClick()
        assertTrue(Phone.waitFor { shadowOf(main).peekNextStartedActivity() != null })
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        // The viewer gets a content URI through the app's file provider authority, with path
        // /files/pdf/<pdfId>.pdf, not a plain file path.
        assertEquals("com.ixtadex.inspect4all.fileprovider", viewer.data!!.authority)
        assertEquals("/files/pdf/$pdfId.pdf", viewer.data!!.path)
        val bytes = java.io.File(main.filesDir, "pdf/$pdfId.pdf").readBytes()
        // ISO-8859-1 maps each byte to one char, so the header can be compared as text: PDF files
        // begin with %PDF.
        assertTrue(String(bytes, Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun withNoPdfViewerTheStoreIsSearchedForOne() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        row(main, "Town hall inspection").performClick()
        Phone.runRequestedSyncs(main)
        Phone.waitFor(1) { false }
        // Each call taps the row and returns the intent started next, taking it from the shadow,
        // so the next call waits for a new one.
        val opened = {
            row(main, "Town hall inspection").performClick()
            check(Phone.waitFor { shadowOf(main).peekNextStartedActivity() != null })
            shadowOf(main).nextStartedActivity
        }
        // No store app either: the store's web search.
        var search = opened()
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("https://play.google.com/store/search?q=PDF%20reader&c=apps", search.dataString)
        val store = ResolveInfo()
        store.activityInfo = ActivityInfo().apply { packageName = "store.app"; name = "store.app.Search" }
        // Once an activity can handle the market search, the next tap is expected to open it
        // instead of the web search.
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://search?q=PDF reader")), store)
        search = opened()
        assertEquals("market://search?q=PDF reader", search.dataString)
    }

    @Test
    fun pdfsNotOpenedForLongerThanTheThresholdAreRemovedAtTheNextSync() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        val pdfId = server.store().documentsOf(user)[0].pdfId
        row(main, "Town hall inspection").performClick()
        Phone.runRequestedSyncs(main)
        val pdf = java.io.File(main.filesDir, "pdf/$pdfId.pdf")
        assertTrue(pdf.exists())
        // commit writes the threshold "2" at once; with the clock moved three days ahead below,
        // the PDF has gone unopened for longer than that.
        android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit().putString("preference_pdf_remove_threshold", "2").commit()
        try {
            // Three days later the user pulls the list again.
            org.joda.time.DateTimeUtils.setCurrentMillisOffset(3L * 24 * 3600_000)
            pull(main.findViewById(R.id.document_refresh))
            Phone.runRequestedSyncs(main)
        } finally {
            org.joda.time.DateTimeUtils.setCurrentMillisSystem()
        }
        assertTrue(!pdf.exists())
        // Only the local PDF is removed: the document is still listed.
        assertEquals(listOf("Town hall inspection"), rows(main))
    }

    @Test
    fun tappingADocumentOfflineQueuesItsPdfForTheNextSync() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        // The path is worked out from the store's pdfId without downloading; no file may exist
        // before the offline tap.
        val pdf = java.io.File(main.filesDir, "pdf/" + server.store().documentsOf(user)[0].pdfId + ".pdf")
        assertTrue(!pdf.exists())
        offline(main, true)
        row(main, "Town hall inspection").performClick()
        // A pause that gives the app time to try the download and show its toast.
        Phone.waitFor(2) { false }
        assertEquals(main.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(!pdf.exists())
        offline(main, false)
        // Back online, the pull and its sync are expected to download the PDF that was asked for
        // while offline.
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        assertTrue(pdf.exists())
    }

    @Test
    fun aPdfTheServerLacksIsReportedAndNotOpened() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        installPdfViewer(main)
        val pdfId = server.store().documentsOf(user)[0].pdfId
        // The document stays listed, but its PDF data is removed from the store's blobs while
        // holding the store object's lock.
        synchronized(server.store()) { server.store().blobs.remove(pdfId) }
        row(main, "Town hall inspection").performClick()
        Phone.runRequestedSyncs(main)
        // The failure is seen only in the log under tag "SyncPdf"; no file is written.
        assertTrue(ShadowLog.getLogsForTag("SyncPdf").any { it.msg == "Pdf $pdfId has no data!" })
        assertTrue(!java.io.File(main.filesDir, "pdf/$pdfId.pdf").exists())
        row(main, "Town hall inspection").performClick()
        Phone.waitFor(2) { false }
        // With no file saved, the second tap must start no activity, viewer or otherwise.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun sharesADocumentByEmail() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        row(main, "Town hall inspection").findViewById<View>(R.id.document_item_share).performClick()
        Phone.idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirm button is expected to be shown only once the dialog has loaded what it
        // needs, so the test waits for it before typing.
        assertTrue(Phone.waitFor { dialog.findViewById<View>(R.id.document_share_dialog_confirm).visibility == View.VISIBLE })
        dialog.findViewById<EditText>(R.id.document_share_dialog_receiver).setText("client@example.com")
        dialog.findViewById<EditText>(R.id.document_share_dialog_message).setText("Your report")
        dialog.findViewById<Button>(R.id.document_share_dialog_confirm).performClick()
        assertTrue(Phone.waitFor { server.store().shares.isNotEmpty() })
        val share = server.store().shares[0]
        assertEquals("client@example.com", share.to)
        assertEquals("Your report", share.message)
        // The share the server received refers to the seeded document by its id.
        assertEquals(server.store().documentsOf(user)[0].id, share.documentId)
    }

    /** The share icon on the row, then the dialog once the organisation is loaded. */
    private fun shareDialog(main: Activity, name: String): android.app.Dialog {
        row(main, name).findViewById<View>(R.id.document_item_share).performClick()
        Phone.idle()
        val dialog = ShadowDialog.getLatestDialog()
        check(Phone.waitFor { dialog.findViewById<View>(R.id.document_share_dialog_confirm).visibility == View.VISIBLE })
        return dialog
    }

    @Test
    fun theReceiverIsPickedFromContacts() {
        org.robolectric.Robolectric.buildContentProvider(EditorInputTest.Contacts::class.java)
            .create(android.content.pm.ProviderInfo().apply { authority = android.provider.ContactsContract.AUTHORITY })
        val main = documentsScreen("Town hall inspection" to "form-site")
        // READ_CONTACTS is granted up front, so the pick starts without a permission request.
        shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val dialog = shareDialog(main, "Town hall inspection")
        dialog.findViewById<View>(R.id.document_share_dialog_contact).performClick()
        Phone.idle()
        val pick = shadowOf(main).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI, pick.intent.data)
        val picked = android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI.buildUpon().appendPath("7").build()
        // Returns the email URI with id 7 as the pick's result, the way a contacts app hands back
        // a picked address.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        Phone.idle()
        assertEquals("facility@example.com", dialog.findViewById<EditText>(R.id.document_share_dialog_receiver).text.toString())
    }

    @Test
    fun aReceiverThatIsNoEmailAddressIsRefused() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        val dialog = shareDialog(main, "Town hall inspection")
        val receiver = dialog.findViewById<EditText>(R.id.document_share_dialog_receiver)
        // An empty receiver and one without an @ must both be refused; the error is cleared before
        // each click, so the assertion sees the error set by that click.
        for (typed in listOf("", "client.example.com")) {
            receiver.setText(typed)
            receiver.error = null
            dialog.findViewById<Button>(R.id.document_share_dialog_confirm).performClick()
            assertEquals(main.getString(R.string.error_email_invalid), receiver.error?.toString())
        }
        Phone.waitFor(2) { false }
        assertTrue(server.store().shares.isEmpty())
        // No request mentioning DocumentShare shows in the log, so both receivers were refused on
        // the device.
        assertTrue(server.store().requestLog.none { it.contains("DocumentShare") })
    }

    @Test
    fun theDocxOptionFollowsTheOrganisationsRightAndIsSent() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        var dialog = shareDialog(main, "Town hall inspection")
        val docx = dialog.findViewById<android.widget.CompoundButton>(R.id.document_share_dialog_docx)
        // The store's organisation has the docx right at this point, so the option is shown.
        assertEquals(View.VISIBLE, docx.visibility)
        docx.isChecked = true
        dialog.findViewById<EditText>(R.id.document_share_dialog_receiver).setText("client@example.com")
        dialog.findViewById<Button>(R.id.document_share_dialog_confirm).performClick()
        assertTrue(Phone.waitFor { server.store().shares.isNotEmpty() })
        assertEquals(true, server.store().shares[0].docx)
        // The organisation loses the right: after the next sync the option is gone.
        server.store().mainOrganization().rightsDocx = false
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        // The old dialog is dismissed so shareDialog's getLatestDialog returns the newly opened
        // one.
        dialog.dismiss()
        dialog = shareDialog(main, "Town hall inspection")
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.document_share_dialog_docx).visibility)
    }

    @Test
    fun aShareMadeOfflineWaitsForTheNextSync() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        row(main, "Town hall inspection").findViewById<View>(R.id.document_item_share).performClick()
        Phone.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(Phone.waitFor { dialog.findViewById<View>(R.id.document_share_dialog_confirm).visibility == View.VISIBLE })
        offline(main, true)
        dialog.findViewById<EditText>(R.id.document_share_dialog_receiver).setText("client@example.com")
        dialog.findViewById<Button>(R.id.document_share_dialog_confirm).performClick()
        Phone.waitFor(3) { false }
        assertTrue(server.store().shares.isEmpty())
        offline(main, false)
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        assertTrue(Phone.waitFor { server.store().shares.isNotEmpty() })
        assertEquals("client@example.com", server.store().shares[0].to)
    }

    @Test
    fun deletesADocumentAndItsPdfAtTheNextSync() {
        val main = documentsScreen("Town hall inspection" to "form-site", "Library fire check" to "form-fire")
        // This document's PDF is downloaded first, so the test can see it stay after the delete
        // and go only with the next sync.
        val pdf = java.io.File(main.filesDir, "pdf/" + server.store().documentsOf(user).first { it.name == "Library fire check" }.pdfId + ".pdf")
        row(main, "Library fire check").performClick()
        Phone.runRequestedSyncs(main)
        rowMenu(main, "Library fire check", R.id.document_item_delete)
        // The row disappears at once, while the PDF and the server's copy remain until the pull
        // below.
        assertTrue(Phone.waitFor { rows(main) == listOf("Town hall inspection") })
        assertTrue(pdf.exists())
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        assertEquals(listOf("Town hall inspection"), server.store().documentsOf(user).map { it.name })
        assertTrue(!pdf.exists())
    }

    @Test
    fun undoAfterDeleteKeepsTheDocument() {
        val main = documentsScreen("Town hall inspection" to "form-site")
        rowMenu(main, "Town hall inspection", R.id.document_item_delete)
        // Looks through the whole window for Material's snackbar_action id, so the lambda is null
        // until the undo Snackbar is shown.
        val undoShown = { Phone.views(main.window.decorView).firstOrNull { it.id == com.google.android.material.R.id.snackbar_action } }
        assertTrue(Phone.waitFor { undoShown() != null })
        val undo = undoShown()!!
        undo.performClick()
        Phone.idle()
        assertTrue(Phone.waitFor { rows(main) == listOf("Town hall inspection") })
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        assertEquals(listOf("Town hall inspection"), server.store().documentsOf(user).map { it.name })
        // No DELETE reached the server, so the undo held the delete back before any sync could
        // send it.
        assertTrue(server.store().requestLog.none { it.startsWith("DELETE /mobileapi/v1/en-US/Document") })
    }

    @Test
    fun aDocumentWithoutAFormOffersNoClone() {
        // addDocument returns the stored document, so its formId can be cleared to make a document
        // that has no form.
        server.store().addDocument(user, "form-fire", "Old fire check", "{}").formId = null
        val main = documentsScreen("Town hall inspection" to "form-site")
        for ((name, clone) in listOf("Old fire check" to false, "Town hall inspection" to true)) {
            row(main, name).findViewById<View>(R.id.document_item_overflow).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu().menu
            // The row name is the assertion message, so a failure says which document got the
            // wrong menu.
            assertEquals(name, clone, menu.findItem(R.id.document_item_clone) != null)
            assertTrue(menu.findItem(R.id.document_item_delete) != null)
        }
    }

    /** The documents screen after Duplicate on the town hall document and the syncs that follow. */
    private fun copiedTownHall(): Activity {
        val main = documentsScreen("Town hall inspection" to "form-site")
        // After Duplicate is confirmed, the first sync sends the copy request and the pull with
        // its sync brings the new draft back to the app.
        rowMenu(main, "Town hall inspection", R.id.document_item_clone)
        Phone.runRequestedSyncs(main)
        pull(main.findViewById(R.id.document_refresh))
        Phone.runRequestedSyncs(main)
        return main
    }

    @Test
    fun copiesADocumentIntoANewDraft() {
        val main = copiedTownHall()
        // The log shows the copy was made by the server through Draft/FromDocument.
        assertTrue(server.store().requestLog.any { it.contains("/Draft/FromDocument -> 200") })
        val drafts = server.store().draftsOf(user)
        assertEquals(listOf("Town hall inspection"), drafts.map { it.name })
        assertTrue(drafts[0].jsonString.contains("Town hall"))
    }

    @Test
    fun afterAFinalizedDraftTheDocumentsRatingBannerLeadsToTheStore() {
        val signedIn = Phone.signIn(compose).get()
        openDocuments(signedIn)
        // After a plain sign-in the rating banner stays hidden.
        assertEquals(View.GONE, signedIn.findViewById<View>(R.id.rating_banner).visibility)
        // The editor comes back to the main screen with the document it made: the documents show.
        val main = backFromEditorWith("doc-finalized")
        val banner = main.findViewById<View>(R.id.rating_banner)
        assertTrue(Phone.waitFor(5) { banner.visibility == View.VISIBLE })
        // "Yes!" to the question, then "Rate now".
        main.findViewById<View>(R.id.banner_rating_positive_button).performClick()
        main.findViewById<View>(R.id.banner_rating_positive_button).performClick()
        Phone.idle()
        // The "Rate now" click is expected to open the app's Play Store page by its https link.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.ixtadex.inspect4all", store.dataString)
        assertEquals(View.GONE, banner.visibility)
        // Answered: the banner stays away when the documents come back.
        val again = backFromEditorWith("doc-finalized-2")
        Phone.waitFor(2) { false }
        assertEquals(View.GONE, again.findViewById<View>(R.id.rating_banner).visibility)
    }

    @Test
    fun closingTheDocumentsRatingBannerHidesIt() {
        Phone.signIn(compose)
        val main = backFromEditorWith("doc-finalized")
        val banner = main.findViewById<View>(R.id.rating_banner)
        assertTrue(Phone.waitFor(5) { banner.visibility == View.VISIBLE })
        main.findViewById<View>(R.id.banner_rating_dismiss_button).performClick()
        Phone.idle()
        assertEquals(View.GONE, banner.visibility)
        // Closing the banner starts no activity, unlike the rating and feedback answers.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theDocumentsRatingBannerAsksTheFormsBannersQuestions() {
        Phone.signIn(compose)
        val main = backFromEditorWith("doc-finalized")
        assertTrue(Phone.waitFor(5) { main.findViewById<View>(R.id.rating_banner).visibility == View.VISIBLE })
        val question = main.findViewById<TextView>(R.id.banner_rating_question_text_view)
        val no = main.findViewById<TextView>(R.id.banner_rating_negative_text_view)
        assertEquals(main.getString(R.string.view_main_rating_initial_title), question.text.toString())
        assertEquals(main.getString(R.string.view_main_rating_initial_negative), no.text.toString())
        // After "no", the same views are expected to switch to the feedback question and its
        // positive answer, which opens a chooser.
        no.performClick()
        assertEquals(main.getString(R.string.view_main_rating_feedback_title), question.text.toString())
        val sure = main.findViewById<TextView>(R.id.banner_rating_positive_button)
        assertEquals(main.getString(R.string.view_main_rating_feedback_postive), sure.text.toString())
        sure.performClick()
        Phone.idle()
        // Feedback goes out through a chooser, not to the store, and the banner hides afterwards.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rating_banner).visibility)
    }

    @Test
    fun theCopyOfADocumentOpensInTheEditorWithItsAnswers() {
        val main = copiedTownHall()
        // Switches to the drafts section, where the copy made from the document should be listed.
        main.findViewById<View>(R.id.main_drawer_toolbar_drawer_drafts)!!.performClick()
        Phone.idle()
        val drafts = main.findViewById<RecyclerView>(R.id.draft_list)!!
        assertTrue(Phone.waitFor { drafts.childCount > 0 })
        drafts.getChildAt(0).performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
        assertTrue(Phone.waitFor { Phone.page(editor) != null })
        // The editor page must call initForm with isNew false and the document's JSON, showing the
        // draft took the document's answers.
        assertTrue(Phone.page(editor)!!.contains("initForm({\"isNew\": false,\"json\": {\"title\":\"Town hall inspection\"}})"))
    }

    @Test
    fun theToolbarShowsTheSectionsTitle() {
        val main = Phone.signIn(compose).get()
        openDocuments(main)
        val toolbar = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.themed_toolbar)
        assertEquals(main.getString(R.string.view_main_document_title), toolbar.title.toString())
    }

    private fun backFromEditorWith(document: String): Activity {
        // Launches MainActivity directly with a "created_document" extra holding a DocumentEntity
        // built from the given id, the way the tests model the editor returning with a finished
        // document.
        val main = "com.ixtadex.inspect4all.installed.main.MainActivity"
        val intent = Intent().setClassName("com.ixtadex.inspect4all", main).putExtra("created_document", app.model.DocumentEntity(document))
        return Phone.launch(main, intent).get()
    }
}
