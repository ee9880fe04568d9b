package com.ixtadex.inspect4all

import android.accounts.AccountManager
import android.app.Activity
import android.content.AbstractThreadedSyncAdapter
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import androidx.core.content.FileProvider
import app.account.Configuration2
import app.endpoint.EndpointSyncActivity
import org.greenrobot.eventbus.EventBus
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import standin.StandInServer

/**
 * Does for the app what the phone would under Robolectric, and no more: starts the stand-in server
 * and points the app's server setting at it, gives activities window focus, starts the activities
 * the app asks for, and hands each requested sync to the app's own SyncAdapter.
 */
object Phone {
    const val AUTHORITY = "com.ixtadex.inspect4all.provider"
    const val ACCOUNT_TYPE = "com.ixtadex.inspect4all.account"

    private val handledSyncs = HashMap<String, Int>()

    fun startServer(): StandInServer {
        newProcess()
        val server = StandInServer.start(0)
        System.setProperty("inspect4all.server", server.baseUrl())
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        // A phone's spinner tells its listener only when the selection really changes (on layout).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        handledSyncs.clear()
        return server
    }

    /** A stand-in server for each test of a class: started before the test, stopped after it. */
    class StandIn : org.junit.rules.ExternalResource() {
        lateinit var server: StandInServer
        override fun before() { server = startServer() }
        override fun after() = stopServer(server)
    }

    fun stopServer(server: StandInServer) {
        if (server.isRunning) server.stop()
        System.clearProperty("inspect4all.server")
        newProcess()
    }

    /**
     * Each test is a new app process: the session the app keeps in a process-wide object, the
     * sticky events (the sync progress record), FileProvider's path cache (which points into the
     * files folder of the test that made it) and the snackbar queue start empty.
     */
    private fun newProcess() {
        EventBus.getDefault().removeAllStickyEvents()
        val paths = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>
        synchronized(paths) { paths.clear() }
        Configuration2.account = null
        Configuration2.org = null
        app.helper.endpoints.RatingPrompt.instance = null
        // Material's snackbar queue is process-wide too: a snackbar another test left current would hold the next one back
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
    }

    /** Builds, shows and focuses an activity of the app, as the launcher would. */
    @Suppress("UNCHECKED_CAST")
    fun launch(className: String, intent: Intent? = null): ActivityController<out Activity> {
        val cls = Class.forName(className) as Class<out Activity>
        val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controller.setup()
        controller.windowFocusChanged(true)
        idle()
        // As a phone's looper keeps running, the endpoint screen is given the time its fetch takes.
        val activity = controller.get()
        if (activity is EndpointSyncActivity) waitFor {
            shadowOf(activity).peekNextStartedActivity() != null || activity.endpointSyncRetryButton.visibility == View.VISIBLE
        }
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the app's background work run until the condition holds (or time runs out). */
    fun waitFor(seconds: Int = 20, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            // The phone's clock goes on while it waits, so delayed work on the main thread runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return true
    }

    /** The activity the app asked to start last, started in turn; null when it asked for none. */
    fun follow(from: Activity): ActivityController<out Activity>? {
        val next = shadowOf(from).nextStartedActivity ?: return null
        val component = next.component ?: return null
        return launch(component.className, next)
    }

    /** Runs every sync the app requested since the last call through its SyncAdapter. */
    fun runRequestedSyncs(context: Context): Int {
        var ran = 0
        for (account in AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            val status = ShadowContentResolver.getStatus(account, AUTHORITY, true)
            val key = account.name
            while (status.syncRequests > (handledSyncs[key] ?: 0)) {
                handledSyncs[key] = status.syncRequests
                val extras = status.syncExtras
                val adapter = Class.forName("app.sync.SyncAdapter").getConstructor(Context::class.java)
                    .newInstance(context.applicationContext) as AbstractThreadedSyncAdapter
                val client = context.contentResolver.acquireContentProviderClient(AUTHORITY)
                val worker = Thread { adapter.onPerformSync(account, extras, AUTHORITY, client, SyncResult()) }
                worker.start()
                while (worker.isAlive) {
                    idle()
                    worker.join(20)
                }
                client?.close()
                idle()
                ran++
            }
        }
        return ran
    }

    /**
     * The way a user signs in: the splash, onboarding, the login form (driven through [compose]),
     * then the setup screen with its first sync handed to the app's SyncAdapter, up to the main
     * screen. Returns the main screen.
     */
    fun signIn(compose: ComposeTestRule, email: String = "inspector@example.com"): ActivityController<out Activity> {
        val onboarding = follow(launch(Launch.SPLASH).get())!!.get()
        compose.onNodeWithText(onboarding.getString(R.string.generic_action_log_in)).performClick()
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_email)).performTextInput(email)
        compose.onNodeWithText(onboarding.getString(R.string.generic_label_password)).performTextInput(PASSWORD)
        compose.onNodeWithText(onboarding.getString(R.string.generic_action_log_in)).performClick()
        check(waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }) { "login opened nothing" }
        val setup = follow(onboarding)!!.get()
        check(waitFor { runRequestedSyncs(setup); shadowOf(setup).peekNextStartedActivity() != null }) { "setup opened nothing" }
        return follow(setup)!!
    }

    const val PASSWORD = "secret123"

    /** Taps the form tile named [name] on the forms dashboard and follows to the editor, once its page has loaded. */
    fun openForm(main: Activity, name: String): DraftEditorActivity {
        val grid = main.findViewById<RecyclerView>(R.id.form_grid)!!
        // The what's new banner takes room at the top: lay the grid out tall enough for every tile.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, grid.width, 4000)
        val tile = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.form_tile_name)!!.text.toString() == name }
        tile.performClick()
        idle()
        val editor = follow(main)!!.get() as DraftEditorActivity
        val page = editor.findViewById<WebView>(R.id.draft_editor_web_view)
        check(waitFor { shadowOf(page).lastLoadDataWithBaseURL?.data != null }) { "the form page did not load" }
        return editor
    }

    /** Picks an entry of the popup menu the app shows last (the popup's list in its own window). */
    fun popupPick(title: String) {
        Phone.idle()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<*>
        val list = roots.filterIsInstance<View>().flatMap { Phone.views(it) }.filterIsInstance<android.widget.ListView>().last()
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        Phone.idle()
    }

    /** The HTML the editor put into its web view. */
    fun page(editor: DraftEditorActivity): String? =
        shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view)).lastLoadDataWithBaseURL?.data

    /** The bridge the page reaches as window.android. */
    fun bridge(editor: DraftEditorActivity): app.webbridge.WebBridge = editor.editor.webBridge

    /** The last script the app sent to the page. */
    fun scripts(editor: DraftEditorActivity): String =
        shadowOf(editor.findViewById<WebView>(R.id.draft_editor_web_view)).lastEvaluatedJavascript ?: ""

    /** Taps the toolbar item [id] of [activity]: the item must be in the menu the screen shows, and visible. */
    fun clickMenuItem(activity: Activity, id: Int) {
        idle()
        val item = views(activity.window.decorView).filterIsInstance<androidx.appcompat.widget.Toolbar>()
            .firstNotNullOfOrNull { it.menu.findItem(id) }
        check(item != null && item.isVisible) { "no visible menu item " + activity.resources.getResourceEntryName(id) }
        shadowOf(activity).clickMenuItem(id)
    }

    /** [v] and every view below it, depth first. */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun dump(v: View, depth: Int = 0) {
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        println("  ".repeat(depth) + v.javaClass.name + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
