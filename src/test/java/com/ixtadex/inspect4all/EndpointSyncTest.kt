/*
 * Checks under Robolectric that EndpointHelper fetches the latest endpoint through a Retrofit
 * client. It stores the endpoint twice: as JSON in LocalKeyValueStore and as a row in the
 * AppDatabase endpoint table. When the server has stopped, the fetch reports false. Each test
 * builds its own helper, and the server from the Phone.StandIn rule holds the expected endpoint.
 */
package com.ixtadex.inspect4all

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import api.ApiContext
import api.AuthService
import app.auth3.UserAgentInterceptor
import app.helper.endpoints.EndpointHelper
import app.storage.LocalKeyValueStore
import com.google.gson.Gson
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.StandInServer

/** Job 1: the endpoint list and details are fetched from the server and kept on the device. */
@RunWith(RobolectricTestRunner::class)
class EndpointSyncTest {
    @get:Rule
    val standIn = Phone.StandIn()
    /**
     * A getter, so each access reads the rule's server at that moment rather than a value captured
     * when the class was built, before the rule ran.
     */
    private val server get() = standIn.server
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The v3 client as the app's singleton component builds it.
    private fun helper(): EndpointHelper {
        val service = Retrofit.Builder()
            .client(OkHttpClient.Builder().addInterceptor(UserAgentInterceptor()).build())
            .baseUrl("https://portal.example/mobileapi/v3/")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(AuthService::class.java)
        // Both ApiContext arguments get the same AuthService, so every call the helper makes goes
        // through the one client with UserAgentInterceptor.
        return EndpointHelper(ApiContext(service, service))
    }

    @Test
    fun fetchesAndKeepsTheEndpoint() {
        val helper = helper()
        // This precondition matters because an endpoint left over in the cache would let the later
        // checks pass without any fetch.
        assertFalse(helper.hasCachedEndpoint(context))

        assertTrue(runBlocking { helper.fetchLatestEndpoint(context) })

        val store = LocalKeyValueStore(context)
        // The JSON under the key "endpoint" is decoded with the same model class, so its id can be
        // compared with the id the server holds.
        val endpoint = Gson().fromJson(store.getString("endpoint"), EndpointDetailsModel::class.java)
        assertEquals(server.store().endpoint.id, endpoint.id)
        // The DAO lookup runs on Dispatchers.IO and is keyed by the fetched id and version; a null
        // row means the table was never written.
        val row = runBlocking(Dispatchers.IO) { AppDatabase.getInstance(context).getEndpointDao().fetch(endpoint.id, endpoint.version) }
        assertNotNull(row)
        assertEquals(true, row!!.register)
    }

    @Test
    fun serverDownLeavesNoEndpoint() {
        server.stop()
        // With the server stopped, the fetch must come back false rather than throw.
        assertFalse(runBlocking { helper().fetchLatestEndpoint(context) })
    }
}
