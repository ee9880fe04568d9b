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

/** Job 40 from the main screen's scan menu (the link path is in DeepLinkTest), job 41 and job 39. */
@RunWith(RobolectricTestRunner::class)
class DraftRequestTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = Phone.startServer()
        // A new process has no sticky events; the sync record of an earlier test would tell setup it is done.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun stop() = Phone.stopServer(server)

    /** Toolbar scan, then the row [position] of the scan options. */
    private fun scanOption(main: FragmentActivity, position: Int) {
        shadowOf(main).clickMenuItem(R.id.app_bar_scan)
        Phone.idle()
        val options = main.supportFragmentManager.findFragmentByTag("OptionsDialog") as androidx.fragment.app.DialogFragment
        val list = options.requireView().findViewById<ListView>(R.id.options_dialog_menu)
        list.performItemClick(null, position, position.toLong())
        Phone.idle()
    }

    @Test
    fun enteredCodeOpensTheServersDraftInTheEditor() {
        val main = Phone.signIn(compose).get() as FragmentActivity
        val token = server.store().createDraftRequest("form-site", "user-inspector", "{\"title\":\"Boiler room\"}")
        scanOption(main, 2)
        val dialog = main.supportFragmentManager.findFragmentByTag("DraftRequestDialog") as DraftRequestDialog
        assertEquals(main.getString(R.string.draftrequest_manual_message), dialog.message.text.toString())
        dialog.manualInput.setText(token)
        dialog.open.performClick()
        Phone.idle()
        check(Phone.waitFor { Phone.runRequestedSyncs(main); shadowOf(main).peekNextStartedActivity() != null }) { "the code opened nothing" }
        val editor = Phone.follow(main)!!.get() as DraftEditorActivity
        val web = shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view))
        check(Phone.waitFor { web.lastLoadDataWithBaseURL != null })
        assertTrue(web.lastLoadDataWithBaseURL!!.data.contains("\"title\":\"Boiler room\""))
        assertTrue(server.store().draftRequests[token]!!.used)
    }
}
