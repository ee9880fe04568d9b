/*
 * Drives the main activity and the screens it opens under Robolectric. The server's store from the
 * Phone.StandIn rule is seeded or changed before sign-in, so each test starts from known forms,
 * drafts, organisation type and rights. The usual path is Phone.signIn, then
 * Phone.runRequestedSyncs so the dashboard fills, then a click, then Phone.follow or
 * shadowOf(...).nextStartedActivity to catch the activity it started. Each test then checks both
 * the views and the store's requestLog. The grid and list helpers measure and lay out
 * RecyclerViews by hand at a fixed size so that their child rows exist to be read or clicked.
 */
package com.ixtadex.inspect4all

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.Store

/** Jobs 18 and 20-25: the drawer, the forms dashboard, new drafts, the template store, what's new and rating. */
@RunWith(RobolectricTestRunner::class)
class FormsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    /**
     * The Joda clock is process-wide. The rating-postpone test moves it 121 days ahead, and
     * without this reset the offset would carry into whichever test runs next.
     */
    @After
    fun stop() {
        org.joda.time.DateTimeUtils.setCurrentMillisSystem()
    }

    /**
     * Used both as the target for Phone.launch and to set the component on the intent that carries
     * a finished document.
     */
    private val MAIN = "com.ixtadex.inspect4all.installed.main.MainActivity"

    /** The main screen once the editor came back with a finalized draft: the rating banner asks its question. */
    private fun mainWithRatingBanner(): Activity {
        Phone.signIn(compose).get()
        // The DocumentEntity under created_document is what the main screen is expected to read as
        // a document the editor returned.
        val intent = android.content.Intent().putExtra("created_document", app.model.DocumentEntity("doc-finalized"))
        intent.setClassName("com.ixtadex.inspect4all", MAIN)
        Phone.launch(MAIN, intent)
        // The first launch carries the document intent and is not awaited. This second launch,
        // without an extra, is the instance that is returned and checked, waiting up to 5 for the
        // banner to become VISIBLE.
        val main = Phone.launch(MAIN).get()
        assertTrue(Phone.waitFor(5) { main.findViewById<View>(R.id.banner_rating).visibility == View.VISIBLE })
        return main
    }

    /** The main screen opened again in a new process: does it show the rating banner? */
    private fun ratingBannerAfterRelaunch(): Boolean {
        val again = Phone.launch(MAIN).get()
        // The condition is constant false, so this call only lets time pass before the single
        // visibility read. The result is returned, and callers assert on it.
        Phone.waitFor(1) { false }
        return again.findViewById<View>(R.id.banner_rating).visibility == View.VISIBLE
    }


    /** The drawer entry showing this text. */
    private fun drawerEntry(main: Activity, text: String): View =
        Phone.views(main.findViewById(R.id.main_drawer_toolbar_drawer_container)).first { (it as? TextView)?.text?.toString() == text }
            .let { t -> generateSequence(t) { it.parent as? View }.first { it.parent?.let { p -> (p as View).id == R.id.main_drawer_toolbar_drawer_container } == true } }

    /**
     * The form_grid RecyclerView in the given activity, looked up afresh on each call.
     */
    private fun grid(main: Activity) = main.findViewById<RecyclerView>(R.id.form_grid)

    private fun tileNames(main: Activity): List<String> {
        val grid = grid(main)
        // At an exact 1080 by 4000 pixels the RecyclerView binds and lays out its rows. Only
        // laid-out rows are children, so a tile beyond that height would be missing from the list.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        // Names are read in child order. The dashboard test compares them with an alphabetical
        // list, so order is checked as well as content.
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.form_tile_name).text.toString() }
    }

    private fun tile(main: Activity, name: String): View {
        // Called only for its layout side effect; the returned names are dropped.
        tileNames(main)
        val grid = grid(main)
        // first throws when no tile has this name, so the test fails at the lookup.
        return (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.form_tile_name).text.toString() == name }
    }

    private fun search(main: Activity, text: String, count: Int) {
        main.findViewById<EditText>(R.id.search_bar_query).setText(text)
        // Waits up to 5 for the adapter count to reach the expected number. The result is not
        // asserted, so a mismatch surfaces in the caller's next assertion instead.
        Phone.waitFor(5) { grid(main).adapter!!.itemCount == count }
    }

    /** A draft the user has on the server for a form. */
    private fun serverDraft(formVersionId: String, name: String): Store.Draft {
        val d = Store.Draft()
        // Written straight into the store's drafts map under a fresh id from newId. updated is set
        // equal to created.
        d.id = server.store().newId()
        d.name = name
        d.formVersionId = formVersionId
        // The JSON holds only the title. The draft-picking test expects this exact text inside the
        // editor's initForm call.
        d.jsonString = "{\"title\":\"$name\"}"
        d.created = Store.now()
        d.updated = d.created
        d.userId = "user-inspector"
        server.store().drafts[d.id] = d
        return d
    }

    private fun clickRow(list: RecyclerView, text: String) {
        // Lays the list out at 1080 by 1800 pixels so its rows exist. It then clicks the first row
        // whose view tree holds a TextView with exactly this text, and Phone.idle lets the click's
        // effects run before the next lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1800)
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> Phone.views(row).any { (it as? TextView)?.text?.toString() == text } }.performClick()
        Phone.idle()
    }

    /**
     * True only if the view and every ancestor View are VISIBLE, because a visible button inside a
     * GONE container is still not on screen.
     */
    private fun shown(v: View) = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    fun drawerHidesTheEntriesTheOrganisationHasNoRightsFor() {
        val org = server.store().mainOrganization()
        // Rights are switched off in the store before sign-in, so the organisation the app syncs
        // already carries them.
        org.rightsTasks = false
        org.rightsCases = false
        org.rightsNotifications = false
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)

        // The message argument names the entry that failed.
        for (entry in listOf("Forms", "Drafts", "Documents")) assertTrue(entry, drawerEntry(main, entry).visibility == View.VISIBLE)
        for (entry in listOf("Tasks", "Notifications", "Cases")) assertEquals(entry, View.GONE, drawerEntry(main, entry).visibility)
        (main as app.drawer.DrawerActivity).openDrawer()
        // Idles the main looper for two seconds of clock time so the drawer has finished opening
        // before the screenshot.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        Screenshots.save(main.window.decorView, "main-screen-with-drawer")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    fun searchingTheDashboardNarrowsTheFormsAndShowsNoneWithoutAMatch() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        Screenshots.save(main.window.decorView, "forms-dashboard")
        // Three forms come from the store's seed data, read in tile order.
        assertEquals(listOf("Equipment check", "Fire safety check", "Site inspection"), tileNames(main))

        // The lowercase query must still match "Fire safety check", and only that tile, so the
        // count is 1.
        search(main, "fire", 1)
        assertEquals(listOf("Fire safety check"), tileNames(main))
        // A query with no match leaves the grid empty rather than showing an error view.
        search(main, "boiler", 0)
        assertEquals(emptyList<String>(), tileNames(main))
    }

    @Test
    fun tappingAFormStartsADraftOrListsItsDrafts() {
        // The draft on fv-fire-1 gives "Fire safety check" an existing draft, while "Site
        // inspection" has none, so the two taps below take different paths.
        serverDraft("fv-fire-1", "Kitchen exits")
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)

        tile(main, "Site inspection").performClick()
        Phone.idle()
        // With no drafts for this form, the tap goes straight to the draft editor.
        val editor = shadowOf(main).nextStartedActivity
        assertEquals("com.ixtadex.inspect4all.editor.draft.DraftEditorActivity", editor.component!!.className)

        tile(main, "Fire safety check").performClick()
        Phone.idle()
        // Phone.follow returns the activity the main screen started, which here is the draft list
        // for the form.
        val list = Phone.follow(main)!!.get()
        assertEquals("com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity", list.javaClass.name)
        val drafts = list.findViewById<ListView>(R.id.new_draft_list)
        assertEquals("Kitchen exits", drafts.adapter.getItem(0))
        list.findViewById<View>(R.id.new_draft_create).performClick()
        // The list's create button still starts a new editor, even though a draft exists.
        assertEquals("com.ixtadex.inspect4all.editor.draft.DraftEditorActivity", shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTrialUserAddsAFormFromTheTemplateStore() {
        server.store().mainOrganization().type = "Trial"
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)

        main.findViewById<View>(R.id.form_add).performClick()
        val store = Phone.follow(main)!!.get() as FragmentActivity
        assertEquals("com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity", store.javaClass.name)
        // The category list loads asynchronously, so clicking waits until "Safety" appears
        // somewhere in the window.
        Phone.waitFor { Phone.views(store.window.decorView).any { (it as? TextView)?.text?.toString() == "Safety" } }
        clickRow(Phone.views(store.findViewById(R.id.themed_container)).filterIsInstance<RecyclerView>().first(), "Safety")
        // The RecyclerView is looked up again after the category click instead of reusing the
        // first one, so whichever list then sits in themed_container is clicked.
        clickRow(Phone.views(store.findViewById(R.id.themed_container)).filterIsInstance<RecyclerView>().first(), "Ladder inspection")
        store.findViewById<View>(R.id.template_add).performClick()
        // Adding is confirmed from the server side, as a logged PUT to the Form endpoint answered
        // with 200.
        assertTrue(Phone.waitFor { server.store().requestLog.any { it.startsWith("PUT /mobileapi/v1/en-US/Form -> 200") } })
        // Keeps running the syncs requested on the store activity until at least one has run, so
        // the new form reaches the device.
        Phone.waitFor(5) { Phone.runRequestedSyncs(store) > 0 }

        assertTrue(server.store().forms.values.any { it.name == "Ladder inspection" })
        // Three seeded forms plus the added one make four tiles.
        Phone.waitFor(5) { grid(main).adapter!!.itemCount == 4 }
        assertTrue(tileNames(main).contains("Ladder inspection"))
    }

    @Test
    fun theTemplateStoreSaysSoWhenTheServerCannotBeReached() {
        server.store().mainOrganization().type = "Trial"
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        // Stopped after the first sync, so sign-in and the dashboard work but the template store's
        // own load fails.
        server.stop()

        main.findViewById<View>(R.id.form_add).performClick()
        val store = Phone.follow(main)!!.get() as FragmentActivity
        val status = store.findViewById<TextView>(R.id.themed_status)
        assertTrue(Phone.waitFor { status.visibility == View.VISIBLE })
        assertEquals(store.getString(R.string.error_server), status.text.toString())
        // When loading fails, no fragment is placed in the container.
        assertNull(store.supportFragmentManager.findFragmentById(R.id.themed_container))
    }

    @Test
    fun theTemplatePreviewDownloadsTheExampleAndOpensItInAPdfViewer() {
        server.store().mainOrganization().type = "Trial"
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val info = android.content.pm.ResolveInfo()
        info.activityInfo = android.content.pm.ActivityInfo().apply { packageName = "viewer.pdf"; name = "viewer.pdf.View" }
        // Registers an activity for ACTION_VIEW with type application/pdf, so the package manager
        // reports that a PDF viewer exists.
        shadowOf(main.packageManager).addResolveInfoForIntent(android.content.Intent(android.content.Intent.ACTION_VIEW).setType("application/pdf"), info)

        main.findViewById<View>(R.id.form_add).performClick()
        val store = Phone.follow(main)!!.get() as FragmentActivity
        Phone.waitFor { Phone.views(store.window.decorView).any { (it as? TextView)?.text?.toString() == "Safety" } }
        clickRow(Phone.views(store.findViewById(R.id.themed_container)).filterIsInstance<RecyclerView>().first(), "Safety")
        clickRow(Phone.views(store.findViewById(R.id.themed_container)).filterIsInstance<RecyclerView>().first(), "Ladder inspection")
        store.findViewById<View>(R.id.template_preview).performClick()

        // Only peeked here, so the nextStartedActivity call below still returns the same intent.
        assertTrue(Phone.waitFor { shadowOf(store).peekNextStartedActivity() != null })
        val example = server.store().blobs["tpl-ladder-example"]!!.data
        // The saved file under filesDir/pdf must match the store's tpl-ladder-example blob byte
        // for byte.
        assertTrue(java.io.File(store.filesDir, "pdf/tpl-ladder-example.pdf").readBytes().contentEquals(example))
        val viewer = shadowOf(store).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        assertEquals("/files/pdf/tpl-ladder-example.pdf", viewer.data!!.path)
    }

    @Test
    fun removingATemplateFormWithDraftsWarnsAndRemovesItsDrafts() {
        val store = server.store()
        store.mainOrganization().type = "Trial"
        val form = store.addForm(store.mainOrganizationId, "Ladder inspection", "Title", "Ladder id")
        // With demo set, the form's tile is expected to show its delete button.
        form.demo = true
        // A draft on the form's active version is what brings the extra draft warning into the
        // delete dialog.
        serverDraft(form.activeFormVersion, "Ladder 7")
        val main = Phone.signIn(compose).get() as FragmentActivity
        Phone.runRequestedSyncs(main)

        val delete = tile(main, "Ladder inspection").findViewById<View>(R.id.form_tile_delete)
        assertTrue(shown(delete))
        delete.performClick()
        Phone.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("ThemedDialog") as ThemedDialog
        // All of the dialog's texts are joined with newlines, so the warning is found wherever it
        // sits and the full text is printed if it is missing.
        val message = Phone.views(dialog.requireView()).mapNotNull { (it as? TextView)?.text?.toString() }.joinToString("\n")
        assertTrue(message, message.contains(main.getString(R.string.warning_form_template_delete_draft_warning)))
        // The delete label is matched ignoring case, so a button that shows its text in capitals
        // still matches.
        Phone.views(dialog.requireView()).first { (it as? TextView)?.text?.toString().equals(main.getString(R.string.generic_action_delete), true) }.performClick()

        assertTrue(Phone.waitFor { store.requestLog.any { it.startsWith("DELETE /mobileapi/v1/en-US/Form") } })
        assertFalse(store.forms.containsKey(form.id))
        // Four tiles minus the removed one leaves three.
        Phone.waitFor(5) { grid(main).adapter!!.itemCount == 3 }
        assertFalse(tileNames(main).contains("Ladder inspection"))
        // The local drafts of the removed form must be gone, not just the form itself.
        assertTrue(app.database.DraftDao(main).listActiveFormDrafts(form.id).isEmpty())
    }

    @Test
    fun whatsNewBannerOpensTheSlidesOnce() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val banner = main.findViewById<View>(R.id.banner_whats_new)
        assertTrue(Phone.waitFor(5) { banner.visibility == View.VISIBLE })
        assertEquals("Inspect4all 2.8.1", main.findViewById<TextView>(R.id.banner_whats_new_version_label).text.toString())

        banner.performClick()
        val slides = Phone.follow(main)!!.get()
        assertEquals("com.ixtadex.inspect4all.whatsnew.WhatsNewActivity", slides.javaClass.name)
        val pager = slides.findViewById<androidx.viewpager.widget.ViewPager>(R.id.imageSlider)
        assertTrue(Phone.waitFor(5) { pager.adapter != null })
        // Three slides are expected, one of which has the title "Template store".
        assertEquals(3, pager.adapter!!.count)
        assertTrue(Phone.views(pager).any { (it as? TextView)?.text?.toString() == "Template store" })

        // Seen: the banner stays away when the dashboard comes back.
        val again = Phone.launch("com.ixtadex.inspect4all.installed.main.MainActivity").get()
        // A constant-false wait that gives the relaunched screen time before the GONE check.
        Phone.waitFor(2) { false }
        assertEquals(View.GONE, again.findViewById<View>(R.id.banner_whats_new).visibility)
    }

    @Test
    fun afterAFinalizedDraftTheRatingBannerLeadsToTheStore() {
        // The editor comes back to the main screen with the document it made.
        val main = mainWithRatingBanner()
        val banner = main.findViewById<View>(R.id.banner_rating)
        val question = main.findViewById<TextView>(R.id.banner_rating_question_text_view)
        // The first question stage. A positive tap moves to the rate stage, and a second positive
        // tap opens the store listing.
        assertEquals(main.getString(R.string.view_main_rating_initial_title), question.text.toString())

        main.findViewById<View>(R.id.banner_rating_positive_button).performClick()
        assertEquals(main.getString(R.string.view_main_rating_rate_title), question.text.toString())
        main.findViewById<View>(R.id.banner_rating_positive_button).performClick()
        Phone.idle()

        val store = shadowOf(main).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, store.action)
        // The listing opened with ACTION_VIEW is keyed by the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.ixtadex.inspect4all", store.dataString)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun sayingNoToTheRatingQuestionOffersFeedbackByMail() {
        val main = mainWithRatingBanner()
        val question = main.findViewById<TextView>(R.id.banner_rating_question_text_view)
        // Answering no at the first stage switches the question to the feedback stage rather than
        // closing the banner.
        main.findViewById<View>(R.id.banner_rating_negative_text_view).performClick()
        assertEquals(main.getString(R.string.view_main_rating_feedback_title), question.text.toString())
        main.findViewById<View>(R.id.banner_rating_positive_button).performClick()
        Phone.idle()

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(android.content.Intent.ACTION_SENDTO, mail.action)
        // A bare mailto: with no recipient in the data.
        assertEquals("mailto:", mail.dataString)
        assertEquals(View.GONE, main.findViewById<View>(R.id.banner_rating).visibility)
        // Declining is remembered, so the banner does not return after a relaunch.
        assertFalse(ratingBannerAfterRelaunch())
    }

    @Test
    fun closingTheRatingBannerOrMaybeLaterPostponesIt() {
        val main = mainWithRatingBanner()
        main.findViewById<View>(R.id.banner_rating_dismiss_button).performClick()
        Phone.idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.banner_rating).visibility)
        assertFalse(ratingBannerAfterRelaunch())

        // Four months later the question comes back; "maybe later" at the rate stage puts it off again.
        org.joda.time.DateTimeUtils.setCurrentMillisOffset(java.util.concurrent.TimeUnit.DAYS.toMillis(121))
        // With the clock 121 days ahead, a new main screen shows the banner again. stop() undoes
        // the offset afterwards.
        val later = Phone.launch(MAIN).get()
        val banner = later.findViewById<View>(R.id.banner_rating)
        assertTrue(Phone.waitFor(5) { banner.visibility == View.VISIBLE })
        later.findViewById<View>(R.id.banner_rating_positive_button).performClick()
        // At the rate stage, the negative text becomes the "maybe later" string.
        assertEquals(later.getString(R.string.view_main_rating_rate_negative), later.findViewById<TextView>(R.id.banner_rating_negative_text_view).text.toString())
        later.findViewById<View>(R.id.banner_rating_negative_text_view).performClick()
        Phone.idle()
        assertEquals(View.GONE, banner.visibility)
        // Choosing "maybe later" hides the banner without starting any activity.
        assertNull(shadowOf(later).nextStartedActivity)
        assertFalse(ratingBannerAfterRelaunch())
    }

    @Test
    fun closingTheWhatsNewBannerHidesItForGood() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val banner = main.findViewById<View>(R.id.banner_whats_new)
        assertTrue(Phone.waitFor(5) { banner.visibility == View.VISIBLE })

        main.findViewById<View>(R.id.banner_whats_new_close_button).performClick()
        Phone.idle()
        assertEquals(View.GONE, banner.visibility)
        // Closing the banner is not the same as opening it, so no slides activity may start.
        assertNull(shadowOf(main).nextStartedActivity)
        val again = Phone.launch(MAIN).get()
        Phone.waitFor(2) { false }
        assertEquals(View.GONE, again.findViewById<View>(R.id.banner_whats_new).visibility)
    }

    @Test
    fun removingATemplateFormOfflineOnlySaysThereIsNoConnection() {
        val store = server.store()
        store.mainOrganization().type = "Trial"
        store.addForm(store.mainOrganizationId, "Ladder inspection", "Title", "Ladder id").demo = true
        val main = Phone.signIn(compose).get() as FragmentActivity
        Phone.runRequestedSyncs(main)
        // A null active network makes the app see no connection when the delete is tapped.
        val connectivity = main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(null)

        tile(main, "Ladder inspection").findViewById<View>(R.id.form_tile_delete).performClick()
        Phone.idle()
        // Collects every TextView text in the window, which is where the snackbar message shows
        // up.
        val snackbar = Phone.views(main.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(snackbar.toString(), snackbar.contains(main.getString(R.string.error_no_connection)))
        // Offline, no confirmation dialog is opened at all.
        assertNull(main.supportFragmentManager.findFragmentByTag("ThemedDialog"))
        // Waits before checking, so a DELETE sent late would still be caught.
        Phone.waitFor(2) { false }
        assertFalse(store.requestLog.any { it.startsWith("DELETE /mobileapi/v1/en-US/Form") })
        assertTrue(tileNames(main).contains("Ladder inspection"))
    }

    @Test
    fun aTemplateAlreadyAddedOpensItsFormInTheEditor() {
        val store = server.store()
        store.mainOrganization().type = "Trial"
        // The templateId ties the form to tpl-ladder, so the template store treats that template
        // as already added.
        store.addForm(store.mainOrganizationId, "Ladder inspection", "Title", "Ladder id").templateId = "tpl-ladder"
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)

        main.findViewById<View>(R.id.form_add).performClick()
        val templates = Phone.follow(main)!!.get() as FragmentActivity
        Phone.waitFor { Phone.views(templates.window.decorView).any { (it as? TextView)?.text?.toString() == "Safety" } }
        clickRow(Phone.views(templates.findViewById(R.id.themed_container)).filterIsInstance<RecyclerView>().first(), "Safety")
        clickRow(Phone.views(templates.findViewById(R.id.themed_container)).filterIsInstance<RecyclerView>().first(), "Ladder inspection")
        templates.findViewById<View>(R.id.template_add).performClick()
        Phone.idle()

        val editor = Phone.follow(templates)!!.get() as com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
        assertTrue(Phone.waitFor { Phone.page(editor) != null })
        assertTrue(Phone.page(editor)!!.contains("Ladder id"))
        // Neither a PUT nor a POST to Form may be sent. The trailing space after Form in the POST
        // prefix restricts that match to the bare Form path.
        assertFalse(store.requestLog.any { it.startsWith("PUT /mobileapi/v1/en-US/Form") || it.startsWith("POST /mobileapi/v1/en-US/Form ") })
    }

    @Test
    fun pullingTheDashboardSyncsAFormAddedOnTheServer() {
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)
        val store = server.store()
        store.addForm(store.mainOrganizationId, "Boiler check", "Title", "Boiler id")

        // The user's pull: the layout shows its spinner and calls its listener when the pull is released.
        val layout = main.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.form_refresh)
        // Setting isRefreshing only shows the spinner and does not call the listener. The listener
        // is therefore read by reflection from the private mListener field and invoked directly,
        // as a real pull would do.
        layout.isRefreshing = true
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Phone.idle()
        // The pull must request exactly one sync.
        assertEquals(1, Phone.runRequestedSyncs(main))

        assertTrue(Phone.waitFor(5) { tileNames(main).contains("Boiler check") })
        // The spinner must stop once that sync has finished.
        assertFalse(layout.isRefreshing)
    }

    @Test
    fun aDraftPickedFromAFormsDraftListOpensWithItsData() {
        serverDraft("fv-fire-1", "Kitchen exits")
        serverDraft("fv-fire-1", "Boiler room")
        val main = Phone.signIn(compose).get()
        Phone.runRequestedSyncs(main)

        tile(main, "Fire safety check").performClick()
        Phone.idle()
        val list = Phone.follow(main)!!.get()
        val drafts = list.findViewById<ListView>(R.id.new_draft_list)
        // The position is found by item value, so the test does not depend on the order of the
        // list.
        val position = (0 until drafts.adapter.count).first { drafts.adapter.getItem(it) == "Boiler room" }
        // performItemClick with a view fresh from getView imitates tapping that row.
        drafts.performItemClick(drafts.adapter.getView(position, null, drafts), position, drafts.adapter.getItemId(position))
        Phone.idle()

        val editor = Phone.follow(list)!!.get() as com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
        assertTrue(Phone.waitFor { Phone.page(editor) != null })
        // The page must contain the initForm call with isNew false and the JSON exactly as
        // serverDraft wrote it.
        assertTrue(Phone.page(editor), Phone.page(editor)!!.contains("initForm({\"isNew\": false,\"json\": {\"title\":\"Boiler room\"}})"))
        assertEquals("Boiler room", editor.titleEdit.text.toString())
    }
}
