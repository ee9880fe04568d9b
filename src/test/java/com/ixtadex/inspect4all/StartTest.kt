package com.ixtadex.inspect4all

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.storage.LocalKeyValueStore
import com.ixtadex.inspect4all.common.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Jobs 1 and 2: the splash fetches the endpoint and routes by the stored state. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Reassigned during the retry test, so stop always shuts the server that is running at the
     * end.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = Phone.startServer()
    }

    @After
    fun stop() = Phone.stopServer(server)

    @Test
    fun splashFetchesTheEndpointAndOpensOnboardingWithNoAccount() {
        val splash = Phone.launch(Launch.SPLASH).get()
        // The stored endpoint string must include the id of the server's endpoint.
        val endpoint = LocalKeyValueStore(splash).getString("endpoint")
        assertTrue(endpoint.contains(server.store().endpoint.id))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun serverDownShowsRetryAndRetryGoesOn() {
        val port = server.port()
        // The port is kept before stopping, so a new server can come back on the same address.
        server.stop()
        val splash = Phone.launch(Launch.SPLASH).get()
        val retry = splash.findViewById<Button>(R.id.endpoint_sync_retry_button)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(splash.getString(R.string.error_endpoint_sync),
            splash.findViewById<TextView>(R.id.endpoint_sync_status_label).text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)

        // The new server on the same port is assigned to server, so stop shuts it down after the
        // test.
        server = StandInServer.start(port)
        retry.performClick()
        Phone.waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCachedEndpointOpensOnboardingAtOnceAndIsRefreshedInTheBackground() {
        // The first launch caches the endpoint; the version bump then makes the server's copy
        // newer than the cached one.
        Phone.launch(Launch.SPLASH)
        val endpoint = server.store().endpoint
        endpoint.version += 1

        val splash = Phone.launch(Launch.SPLASH).get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        val dao = AppDatabase.getInstance(splash).getEndpointDao()
        // The DAO is queried on the IO dispatcher and blocked on; the wait ends once a row for the
        // bumped version exists.
        assertTrue(Phone.waitFor { runBlocking(Dispatchers.IO) { dao.fetch(endpoint.id, endpoint.version) } != null })
    }
}
