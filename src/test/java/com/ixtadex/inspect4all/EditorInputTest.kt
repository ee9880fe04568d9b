package com.ixtadex.inspect4all

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.ContactsContract
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import app.webbridge.WebBridge
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Jobs 31-33: the form page asks for coordinates, an address, a map point, a barcode or an e-mail
 * address. Robolectric runs no page script, so the tests call the editor's bridge as the page
 * would; GPS, scanner and contacts answer through Robolectric's shadows with what the test gives.
 */
@RunWith(RobolectricTestRunner::class)
class EditorInputTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    @Before
    fun start() {
        // A new process has no location updater yet (it keeps the LocationManager of its first use).
        app.location.LocationProvider.instance = null
        app.address.LocationState.listener = null
    }

    private fun newDraft(vararg permissions: String): DraftEditorActivity {
        val main = Phone.signIn(compose).get()
        shadowOf(main.application).grantPermissions(*permissions)
        return Phone.openForm(main, "Fire safety check")
    }

    /** Answers the activity the editor started for a result, as that activity would. */
    private fun answer(editor: DraftEditorActivity, started: Intent, result: Intent) {
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result)
        Phone.idle()
    }

    @Test
    fun coordinatesAndAddressComeFromGps() {
        val editor = newDraft(Manifest.permission.ACCESS_FINE_LOCATION)
        val gps = shadowOf(editor.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.0907; longitude = 5.1214; time = System.currentTimeMillis() }

        // the page's coordinates field asks; the GPS answers with one fix
        Phone.bridge(editor).getCoordinates("gpsField")
        Phone.idle()
        gps.simulateLocation(fix)
        Phone.idle()
        assertEquals("javascript:gpsField({\"latitude\":52.0907,\"longitude\":5.1214});", Phone.scripts(editor))

        // the address field: the platform geocoder knows no address here, so the page gets an empty answer
        Phone.bridge(editor).getAddress("addressField")
        Phone.idle()
        gps.simulateLocation(fix)
        check(Phone.waitFor { Phone.scripts(editor).contains("addressField") })
        assertEquals("javascript:addressField();", Phone.scripts(editor))
        assertEquals(editor.getString(R.string.error_geo_unavailable), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        // the geocoder the app built now knows the place (Robolectric's geocoder answers per instance,
        // so the test reaches the one the app made): the next request fills the address
        val geocoder = app.address.LocationState.listener!!.javaClass.getDeclaredField("geocoder").apply { isAccessible = true }
            .get(app.address.LocationState.listener) as android.location.Geocoder
        val address = android.location.Address(java.util.Locale.US).apply {
            thoroughfare = "Domplein"; subThoroughfare = "29"; postalCode = "3512 JE"; locality = "Utrecht"; countryName = "Netherlands"
            setAddressLine(0, "Domplein 29, 3512 JE Utrecht")
        }
        shadowOf(geocoder).setFromLocation(listOf(address))
        Phone.bridge(editor).getAddress("addressField2")
        Phone.idle()
        gps.simulateLocation(fix)
        check(Phone.waitFor { Phone.scripts(editor).contains("addressField2") })
        assertEquals("javascript:addressField2({\"street\":\"Domplein\",\"number\":\"29\",\"postalCode\":\"3512 JE\",\"locality\":\"Utrecht\",\"country\":\"Netherlands\"});", Phone.scripts(editor))
    }

    @Test
    fun mapPointIsPutIntoTheField() {
        val editor = newDraft(Manifest.permission.ACCESS_FINE_LOCATION)
        Phone.bridge(editor).getCoordinatesFromMap("{\"callbackId\":\"mapField\",\"latitude\":52.0907,\"longitude\":5.1214}")
        Phone.idle()
        // the app opens its map screen at the field's point
        val started = shadowOf(editor).nextStartedActivity!!
        assertEquals(com.ixtadex.inspect4all.editor.draft.location.LocationActivity::class.java.name, started.component!!.className)
        assertEquals(52.0907, started.getDoubleExtra("latitude", 0.0), 0.0)
        assertEquals(5.1214, started.getDoubleExtra("longitude", 0.0), 0.0)
        // The map screen stops in the host: SupportMapFragment cannot inflate here (the maps library's
        // R.styleable.MapAttrs lacks its children, and the manifest lacks the gms.version meta-data);
        // even past that, with no Play services the map never becomes ready, so no marker is placed.
        // The test answers as its select button does (LocationFragment.selectLocation): the marker's
        // point under latitude/longitude.
        answer(editor, started, Intent().putExtra("latitude", 52.1).putExtra("longitude", 5.2))
        assertEquals("javascript:mapField({\"latitude\":52.1,\"longitude\":5.2});", Phone.scripts(editor))
    }

    @Test
    fun barcodeIsPutIntoTheField() {
        val editor = newDraft(Manifest.permission.CAMERA)
        Phone.bridge(editor).getBarcode("codeField")
        Phone.idle()
        val started = shadowOf(editor).nextStartedActivity!!
        assertEquals("com.google.zxing.client.android.SCAN", started.action)
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", started.component!!.className)
        // the scanner hands back what it read under SCAN_RESULT
        answer(editor, started, Intent().putExtra("SCAN_RESULT", "4006381333931"))
        assertEquals("javascript:codeField(\"4006381333931\");", Phone.scripts(editor))
    }

    /** The contacts app's e-mail table, holding what the test gives. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_id", "data1")).apply { if (uri.lastPathSegment == "7") addRow(arrayOf<Any>(7, "facility@example.com")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun emailIsPickedFromContacts() {
        Robolectric.buildContentProvider(Contacts::class.java).create(ProviderInfo().apply { authority = ContactsContract.AUTHORITY })
        val editor = newDraft(Manifest.permission.READ_CONTACTS)
        Phone.bridge(editor).getEmail("mailField")
        Phone.idle()
        val started = shadowOf(editor).nextStartedActivity!!
        assertEquals(Intent.ACTION_PICK, started.action)
        assertEquals(ContactsContract.CommonDataKinds.Email.CONTENT_URI, started.data)
        val picked = ContactsContract.CommonDataKinds.Email.CONTENT_URI.buildUpon().appendPath("7").build()
        answer(editor, started, Intent().setData(picked))
        assertEquals("javascript:mailField(\"facility@example.com\");", Phone.scripts(editor))
    }

    @Test
    fun followUpAndShareRecipientsArePickedFromContacts() {
        Robolectric.buildContentProvider(Contacts::class.java).create(ProviderInfo().apply { authority = ContactsContract.AUTHORITY })
        server.store().mainOrganization().rightsSydaVo = true
        val editor = newDraft(Manifest.permission.READ_CONTACTS)
        val picked = Intent().setData(ContactsContract.CommonDataKinds.Email.CONTENT_URI.buildUpon().appendPath("7").build())

        // the follow-up dialog's contact button: the picker answers the dialog, which fills its e-mail field
        Phone.bridge(editor).followUp("{\"title\":\"Town hall\"}")
        Phone.idle()
        val followUp = editor.supportFragmentManager.findFragmentByTag("FollowUpDialog") as com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog
        followUp.requireView().findViewById<android.view.View>(R.id.follow_up_pick_contact).performClick()
        Phone.idle()
        val pick = shadowOf(editor).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        answer(editor, pick.intent, picked)
        assertEquals("facility@example.com", followUp.email.text.toString())
        followUp.dismiss()
        Phone.idle()

        // the share dialog's contact button: the same for the share's e-mail field
        Phone.clickMenuItem(editor, R.id.editor_draft_menu_share)
        Phone.idle()
        val share = editor.supportFragmentManager.findFragmentByTag("SydaVoDialog") as app.sydavo.SydaVoDialog
        share.dialog!!.findViewById<android.view.View>(R.id.draft_share_pick_contact).performClick()
        Phone.idle()
        val sharePick = shadowOf(editor).nextStartedActivityForResult!!
        assertEquals(ContactsContract.CommonDataKinds.Email.CONTENT_URI, sharePick.intent.data)
        answer(editor, sharePick.intent, picked)
        assertEquals("facility@example.com", share.dialog!!.findViewById<android.widget.EditText>(R.id.draft_share_email).text.toString())
    }

    @Test
    fun draftWhoseFormIsNotOnThePhoneCannotBeOpened() {
        // a draft on the server of a form version the phone does not get (the form was taken away)
        val d = standin.Store.Draft()
        d.id = "draft-1"; d.name = "Town hall"; d.jsonString = "{\"title\":\"Town hall\"}"
        d.formVersionId = "fv-withdrawn"
        d.created = standin.Store.now(); d.updated = d.created; d.userId = "user-inspector"
        server.store().drafts[d.id] = d
        val main = Phone.signIn(compose).get() as androidx.fragment.app.FragmentActivity

        main.findViewById<android.view.View>(R.id.main_drawer_toolbar_drawer_drafts)!!.performClick()
        Phone.idle()
        val list = main.findViewById<RecyclerView>(R.id.draft_list)!!
        check(Phone.waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }) { "the draft is not listed" }
        list.getChildAt(0).performClick()
        Phone.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("ThemedDialog") as androidx.fragment.app.DialogFragment
        val texts = Phone.views(dialog.dialog!!.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Town hall", main.getString(R.string.view_draft_select_error_sync))))
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
