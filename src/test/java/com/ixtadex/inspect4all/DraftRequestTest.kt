package com.ixtadex.inspect4all

import android.app.Activity
import android.webkit.WebView
import android.widget.ListView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog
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

/** Job 40 from the main screen's scan menu: typed code, QR scan, NFC tag (the link path is in DeepLinkTest), job 41 (write an NFC tag) and job 39 (share a draft). */
@RunWith(RobolectricTestRunner::class)
class DraftRequestTest {
    /**
     * Launches no activity of its own; each test hands it to Phone.signIn and works with the
     * controller that call returns.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * A getter rather than a stored value: a property initialised at construction would be read
     * before JUnit applies the rule, while this reads the rule's server each time it is used.
     */
    private val server get() = standIn.server

    /** Toolbar scan, then the row [position] of the scan options. */
    private fun scanOption(main: FragmentActivity, position: Int) {
        Phone.clickMenuItem(main, R.id.app_bar_scan)
        Phone.idle()
        // The cast throws if no fragment carries this tag, so the menu click must have shown the
        // options dialog before this line runs.
        val options = main.supportFragmentManager.findFragmentByTag("OptionsDialog") as androidx.fragment.app.DialogFragment
        val list = options.requireView().findViewById<ListView>(R.id.options_dialog_menu)
        // Callers pass row 0 for the QR scan, 1 for NFC and 2 for typing a code; the clicked view
        // is null because only the position matters here.
        list.performItemClick(null, position, position.toLong())
        Phone.idle()
    }

    /** The draft request [token] is synced down and its draft, titled [title], opens in the editor over [main]. */
    private fun opensInEditor(main: Activity, token: String, title: String = "Boiler room") {
        // peekNextStartedActivity leaves the intent queued, so Phone.follow on the next line can
        // still take it; the syncs are run on each poll because the code's download only reaches
        // the server through them.
        check(Phone.waitFor { Phone.runRequestedSyncs(main); shadowOf(main).peekNextStartedActivity() != null }) { "the code opened nothing" }
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        val web = shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view))
        // The editor fills its web view only after it has loaded the draft, so the page data is
        // polled for rather than read at once.
        check(Phone.waitFor { web.lastLoadDataWithBaseURL != null })
        // The JSON is matched as text, so with title "Roof" the page must contain "title":"Roof"
        // exactly, without spaces.
        assertTrue(web.lastLoadDataWithBaseURL!!.data.contains("\"title\":\"$title\""))
        // The used flag proves that the server marked the request consumed; the !! fails the test
        // if the token is unknown to the store.
        assertTrue(server.store().draftRequests[token]!!.used)
    }

    /** Toolbar scan → "enter code": the user types [token] and taps open; returns the dialog. */
    private fun enterCode(main: FragmentActivity, token: String): DraftRequestDialog {
        scanOption(main, 2)
        val dialog = main.supportFragmentManager.findFragmentByTag("DraftRequestDialog") as DraftRequestDialog
        // Checks that the dialog opened in its typed-code mode before the token goes in.
        assertEquals(main.getString(R.string.draftrequest_manual_message), dialog.message.text.toString())
        dialog.manualInput.setText(token)
        dialog.open.performClick()
        Phone.idle()
        return dialog
    }

    /** Toolbar scan → QR code: the scanner reads [token] and answers. */
    private fun scanCode(main: FragmentActivity, token: String) {
        shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA)
        scanOption(main, 0)
        // nextStartedActivity takes the scanner intent off the queue, so opensInEditor's later
        // peek sees only the editor that the token opens.
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(com.google.zxing.client.android.Intents.Scan.ACTION, scan.action)
        // Delivers the token under the scanner's result key, as the scanning activity would on
        // success.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
            android.content.Intent().putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, token))
        Phone.idle()
    }

    @Test
    fun enteredCodeOpensTheServersDraftInTheEditor() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        // The store returns the new request's token; the last argument is the draft JSON whose
        // title opensInEditor then looks for.
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        enterCode(main, token)
        opensInEditor(main, token)
    }

    @Test
    fun scannedQrCodeOpensTheServersDraftInTheEditor() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        scanCode(main, token)
        opensInEditor(main, token)
    }

    @Test
    fun secondRequestInTheSameRunOpensItsOwnDraft() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        val first = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        enterCode(main, first)
        // Phone.follow inside opensInEditor consumed the first editor's intent, so the second
        // request's check below sees only its own start.
        opensInEditor(main, first)
        // back on the main screen, the QR code of another request
        val second = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Roof\"}")
        scanCode(main, second)
        opensInEditor(main, second, "Roof")
    }

    @Test
    fun codeUsedTwiceShowsNotFoundAfterAnOpenedDraft() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        enterCode(main, token)
        opensInEditor(main, token)
        // the same code again: the server answers 404
        val dialog = enterCode(main, token)
        val notFound = main.getString(R.string.error_draft_notfound)
        // Polling stops on either outcome, the not-found message or a started activity; the
        // assertions below then decide which one happened.
        check(Phone.waitFor { Phone.runRequestedSyncs(main); dialog.message.text.toString() == notFound || shadowOf(main).peekNextStartedActivity() != null })
        assertEquals(notFound, dialog.message.text.toString())
        // The request log holds lines of method, path, an arrow and the status, so this matches
        // the rejected second PUT.
        assertTrue(server.store().requestLog.any { it.startsWith("PUT /mobileapi/v2/draft -> 404") })
        // The first editor was already taken by Phone.follow, so any queued start here would come
        // from the reused code.
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun nfcTagWithTheLinkOpensTheServersDraftInTheEditor() {
        val (controller, token) = nfcScan()
        val main = controller.get() as FragmentActivity
        val dialog = main.supportFragmentManager.findFragmentByTag("DraftRequestDialog") as DraftRequestDialog
        // Picking NFC shows the draft request dialog in its waiting-for-a-tag mode rather than a
        // separate screen.
        assertEquals(main.getString(R.string.draftrequest_nfc_scan_message), dialog.message.text.toString())
        // The token forms the last path segment of the link written on the tag.
        val link = android.nfc.NdefMessage(android.nfc.NdefRecord.createUri("https://portal.example/en-US/app/draftrequest/$token"))
        // the foreground dispatch hands the tag to the shown activity
        holdTag(controller, link)
        opensInEditor(main, token)
    }

    @Test
    fun enteredCodeWithoutConnectionShowsTheError() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        val connectivity = main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // Shadows the class helper: it skips the typed-code message check and asserts that the
        // error shows and the open button is hidden.
        fun enterCode(): DraftRequestDialog {
            scanOption(main, 2)
            val dialog = main.supportFragmentManager.findFragmentByTag("DraftRequestDialog") as DraftRequestDialog
            dialog.manualInput.setText(token)
            dialog.open.performClick()
            Phone.idle()
            assertEquals(main.getString(R.string.error_no_connection), dialog.message.text.toString())
            assertEquals(android.view.View.GONE, dialog.open.visibility)
            return dialog
        }
        // on mobile data with the "wifi only" setting on
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("preference_wifi_only", true).commit()
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED))
        // Cancelling the first dialog lets the next scanOption show a fresh one, which the tag
        // lookup then finds.
        enterCode().cancel()
        Phone.idle()
        // with no network at all
        shadowOf(connectivity).setActiveNetworkInfo(null)
        enterCode()
        // no sync was asked for: the draft request stays unused
        Phone.runRequestedSyncs(main)
        assertTrue(server.store().requestLog.none { it.startsWith("PUT /mobileapi/v2/draft") })
        assertTrue(!server.store().draftRequests[token]!!.used)
    }

    @Test
    fun nfcTagWithTheCodeAsTextOpensTheServersDraftInTheEditor() {
        val (controller, token) = nfcScan()
        val main = controller.get() as FragmentActivity
        // The token alone, in a text record tagged with the language "en", rather than inside a
        // link.
        val text = android.nfc.NdefMessage(android.nfc.NdefRecord.createTextRecord("en", token))
        holdTag(controller, text)
        opensInEditor(main, token)
    }

    /** Signed in with a draft request on the server, the user picks NFC in the scan options; returns the main screen and the request's token. */
    private fun nfcScan(): Pair<org.robolectric.android.controller.ActivityController<out Activity>, String> {
        val controller = Phone.signIn(compose)
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        // Row 1 of the scan options is NFC.
        scanOption(controller.get() as FragmentActivity, 1)
        return controller to token
    }

    /** A read-only tag holding [message] is held to the phone: the foreground dispatch hands it to the shown activity. */
    private fun holdTag(controller: org.robolectric.android.controller.ActivityController<out Activity>, message: android.nfc.NdefMessage) {
        // ActivityController.newIntent delivers the intent to the running activity's onNewIntent;
        // the list of writes is thrown away, since a read-only tag is never written.
        controller.newIntent(android.content.Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(android.nfc.NfcAdapter.EXTRA_TAG, ndefTag(false, mutableListOf(), message)))
    }

    /**
     * A tag in front of the phone: an NDEF tag whose card is [writable] or read-only, holding [stored]; the messages written to it land
     * in [written]. [tech] 7 (TagTechnology.NDEF_FORMATABLE) makes it a blank tag that takes its first message when formatted.
     */
    private fun ndefTag(writable: Boolean, written: MutableList<android.nfc.NdefMessage>, stored: android.nfc.NdefMessage? = null, tech: Int = 6): android.nfc.Tag {
        // The tag service interface is hidden from apps, so it is loaded by name and implemented
        // through a dynamic proxy.
        val service = Class.forName("android.nfc.INfcTag")
        // the tag's chip answers as the NFC service would: every call succeeds
        val chip = java.lang.reflect.Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, m, args ->
            when (m.name) {
                "ndefWrite" -> { written += args[1] as android.nfc.NdefMessage; 0 }
                "ndefRead" -> stored
                "isNdef", "isPresent", "isTagUpToDate", "ndefIsWritable" -> true
                "asBinder", "rediscover", "transceive", "getTechList" -> null
                "resetTimeouts" -> null
                else -> if (m.returnType == java.lang.Boolean.TYPE) false else 0
            }
        }
        val extras = android.os.Bundle()
        extras.putInt("ndefmaxlength", 512)
        // ndefIsWritable in the proxy always answers true, so this extra alone carries whether the
        // tag is read-only, which readOnlyTagIsReportedAsFailed relies on.
        extras.putInt("ndefcardstate", if (writable) 2 else 1)
        extras.putInt("ndeftype", 2)
        // TagTechnology.NDEF is 6
        val tag = android.nfc.Tag::class.java.getConstructor(ByteArray::class.java, IntArray::class.java, Array<android.os.Bundle>::class.java,
            Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, service)
            .newInstance(byteArrayOf(1, 2, 3, 4), intArrayOf(tech), arrayOf(extras), 1, 0L, chip)
        // Robolectric's ShadowBasicTagTechnology.connect only flags the technology connected; the tag's side of it is set here
        android.nfc.Tag::class.java.getMethod("setConnectedTechnology", Int::class.javaPrimitiveType).invoke(tag, tech)
        return tag
    }

    /** Toolbar "write NFC": the write screen with [text] typed in. */
    private fun writeScreen(text: String): Pair<org.robolectric.android.controller.ActivityController<out Activity>, android.view.View> {
        // Only the main screen's toolbar is needed here, so no cast to FragmentActivity is made.
        val main = Phone.signIn(compose).get()
        Phone.clickMenuItem(main, R.id.app_bar_write_nfc)
        Phone.idle()
        val write = Phone.follow(main)!!
        // The write screen is matched by its class name as a string.
        assertEquals("com.ixtadex.inspect4all.installed.nfc.NFCWriteActivity", write.get().javaClass.name)
        val view = write.get().window.decorView
        view.findViewById<android.widget.EditText>(R.id.nfc_write_text).setText(text)
        return write to view
    }

    /** A tag made by [ndefTag] ([writable], [tech]) is tapped on the write screen; returns the messages written to it. */
    private fun tap(write: org.robolectric.android.controller.ActivityController<out Activity>, writable: Boolean = true, tech: Int = 6): List<android.nfc.NdefMessage> {
        val written = mutableListOf<android.nfc.NdefMessage>()
        // Unlike holdTag this sends ACTION_TAG_DISCOVERED and a tag with nothing stored, so the
        // screen has only a blank or writable tag to act on.
        val intent = android.content.Intent(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG, ndefTag(writable, written, tech = tech))
        write.newIntent(intent)
        Phone.idle()
        return written
    }

    /** The write screen's state line. */
    private fun stateTitle(view: android.view.View) = view.findViewById<android.widget.TextView>(R.id.nfc_write_state_title).text.toString()

    @Test
    fun linkIsWrittenToTheTag() {
        val (write, view) = writeScreen("https://portal.example/en-US/app/draftrequest/abc123")
        val written = tap(write)
        assertEquals(write.get().getString(R.string.nfc_write_state_done), stateTitle(view))
        // Exactly one message reached ndefWrite, and its first record reads back as the typed
        // link.
        assertEquals(1, written.size)
        assertEquals("https://portal.example/en-US/app/draftrequest/abc123", written[0].records[0].toUri().toString())
    }

    @Test
    fun readOnlyTagIsReportedAsFailed() {
        val (write, view) = writeScreen("Boiler room")
        // The card state set for a read-only tag must make the screen give up before any ndefWrite
        // call, which keeps the list empty.
        val written = tap(write, writable = false)
        assertEquals(write.get().getString(R.string.nfc_write_state_failed), stateTitle(view))
        assertTrue(written.isEmpty())
    }

    @Test
    fun plainTextIsWrittenAsATextRecord() {
        val (write, view) = writeScreen("Boiler room")
        val written = tap(write)
        assertEquals(write.get().getString(R.string.nfc_write_state_done), stateTitle(view))
        // single() fails unless exactly one message holding exactly one record was written.
        val record = written.single().records.single()
        assertEquals(android.nfc.NdefRecord.TNF_WELL_KNOWN, record.tnf)
        assertTrue(record.type.contentEquals(android.nfc.NdefRecord.RTD_TEXT))
        // Decodes the text record's payload back to the typed string.
        assertEquals("Boiler room", nfc.NdefUtil.decodeTextPayload(record))
    }

    @Test
    fun blankTagIsFormattedWithTheLink() {
        val (write, view) = writeScreen("https://portal.example/en-US/app/draftrequest/abc123")
        // Technology 7 makes the tag blank; the link must still arrive as the one message, passed
        // through ndefWrite.
        val written = tap(write, tech = 7)
        assertEquals(write.get().getString(R.string.nfc_write_state_done), stateTitle(view))
        assertEquals("https://portal.example/en-US/app/draftrequest/abc123", written.single().records[0].toUri().toString())
    }

    @Test
    fun tagTappedWithoutTextAsksForIt() {
        val (write, view) = writeScreen("")
        val written = tap(write)
        assertEquals(write.get().getString(R.string.error_input_required), view.findViewById<android.widget.EditText>(R.id.nfc_write_text).error.toString())
        // With the text missing the state line stays at ready, and the error is shown on the input
        // field instead.
        assertEquals(write.get().getString(R.string.nfc_write_state_ready), stateTitle(view))
        assertTrue(written.isEmpty())
    }

    @Test
    fun scannedQrCodeFillsTheTextToWrite() {
        val (write, view) = writeScreen("")
        shadowOf(write.get().application).grantPermissions(android.Manifest.permission.CAMERA)
        view.findViewById<android.view.View>(R.id.nfc_write_scan).performClick()
        Phone.idle()
        // The write screen starts the scanner for a result, so the request is read from the
        // for-result queue and its intent used.
        val scan = shadowOf(write.get()).nextStartedActivityForResult
        assertEquals(com.google.zxing.client.android.Intents.Scan.ACTION, scan.intent.action)
        shadowOf(write.get()).receiveResult(scan.intent, Activity.RESULT_OK,
            android.content.Intent().putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, "https://portal.example/en-US/app/draftrequest/abc123"))
        Phone.idle()
        val field = view.findViewById<android.widget.EditText>(R.id.nfc_write_text)
        assertEquals("https://portal.example/en-US/app/draftrequest/abc123", field.text.toString())
        // The cursor is placed at the end of the scanned text.
        assertEquals(field.text.length, field.selectionEnd)
        // the scanned text is what a tag then gets
        val written = tap(write)
        assertEquals("https://portal.example/en-US/app/draftrequest/abc123", written.single().records[0].toUri().toString())
    }

    /** A draft of the fire form on the server, opened from the drafts list, with its share dialog shown. */
    private fun shareDialog(): Pair<DraftEditorActivity, app.sydavo.SydaVoDialog> {
        // The store is filled before Phone.signIn runs below.
        server.store().mainOrganization().rightsSydaVo = true
        val d = standin.Store.Draft()
        d.id = "draft-1"; d.name = "Town hall"; d.jsonString = "{\"title\":\"Town hall\"}"
        // The draft points at the fire form's active version; the !! fails if the store has no
        // such form.
        d.formVersionId = server.store().forms["form-fire"]!!.activeFormVersion
        d.created = standin.Store.now(); d.updated = d.created; d.userId = "user-inspector"
        server.store().drafts[d.id] = d
        val main = Phone.signIn(compose).get()
        main.findViewById<android.view.View>(R.id.main_drawer_toolbar_drawer_drafts)!!.performClick()
        Phone.idle()
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.draft_list)!!
        // The wait's result is not checked; getChildAt(0) then needs a bound row to click.
        Phone.waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        list.getChildAt(0).performClick()
        Phone.idle()
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        val web = editor.findViewById<WebView>(R.id.draft_editor_web_view)
        check(Phone.waitFor { shadowOf(web).lastLoadDataWithBaseURL != null })

        Phone.clickMenuItem(editor, R.id.editor_draft_menu_share)
        Phone.idle()
        // The share dialog is looked up on the editor's fragment manager, not the main screen's.
        return editor to editor.supportFragmentManager.findFragmentByTag("SydaVoDialog") as app.sydavo.SydaVoDialog
    }

    /**
     * dialog!! requires the share dialog to be showing.
     */
    private fun shareField(share: app.sydavo.SydaVoDialog, id: Int) = share.dialog!!.findViewById<android.widget.EditText>(id)

    /** The user shares the draft with [email], asking to check the exits. */
    private fun sendShare(share: app.sydavo.SydaVoDialog, email: String) {
        shareField(share, R.id.draft_share_email).setText(email)
        shareField(share, R.id.draft_share_text).setText("Please check the exits")
        share.dialog!!.findViewById<android.view.View>(R.id.draft_share_footer_positive).performClick()
        Phone.idle()
    }

    @Test
    fun sharedDraftReachesTheServer() {
        val (editor, share) = shareDialog()
        val web = editor.findViewById<WebView>(R.id.draft_editor_web_view)
        sendShare(share, "colleague@example.com")
        // Sending first asks the page for the draft's JSON; Robolectric's WebView runs no script,
        // so the shadow only records the call.
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", shadowOf(web).lastEvaluatedJavascript)
        // Answers that request the way the page would, through the bridge, which lets the share
        // continue.
        editor.editor.webBridge.saveJson("{\"title\":\"Town hall\"}")
        Phone.idle()
        // Polls until the share appears in the store, running requested syncs each time so the
        // share can travel.
        Phone.waitFor { Phone.runRequestedSyncs(editor); server.store().shares.isNotEmpty() }
        val sh = server.store().shares.single()
        assertEquals("draft-1", sh.draftId)
        assertEquals("colleague@example.com", sh.to)
        assertEquals("Please check the exits", sh.message)
    }

    @Test
    fun shareToAnInvalidAddressIsRefused() {
        val (editor, share) = shareDialog()
        val web = editor.findViewById<WebView>(R.id.draft_editor_web_view)
        // Captured before sending so that a refused share can be shown to trigger no new
        // JavaScript call.
        val before = shadowOf(web).lastEvaluatedJavascript
        sendShare(share, "colleague at example")
        assertEquals(editor.getString(R.string.view_draft_share_dialog_email_error), shareField(share, R.id.draft_share_email).error.toString())
        assertTrue(share.dialog!!.isShowing)
        // the draft is not saved for sharing, and nothing reaches the server
        assertEquals(before, shadowOf(web).lastEvaluatedJavascript)
        // Runs whatever syncs were asked for, so an empty share list means none was queued.
        Phone.runRequestedSyncs(editor)
        assertTrue(server.store().shares.isEmpty())
    }
}
