package app.task

import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import api.Api
import app.async.BaseTask
import app.database.SyncDao
import app.model.DocumentShareEntity
import com.ixtadex.inspect4all.R

/**
 * Document share task to share document with given key to given email.
 * This task can perform document sharing over API or store it in local DB in case if network connection is not present.
 */
internal class DocumentShareTask(
    private val context: Context,
    private val from: String,
    private val to: String,
    private val message: String,
    private val sendCopy: Boolean,
    private val withMetadata: Boolean,
    private val callback: ((success : Boolean, queued : Boolean, errorMessage : String?) -> Unit)?
) : BaseTask<Any>() {

    /**
     * success without queued means the server confirmed the share. errorMessage is only set on
     * paths where success is false.
     */
    private var success = false
    private var queued = false
    private var errorMessage : String? = null

    override suspend fun performTask() {

        // create document share entity to store in DB
        val documentShareEntity = DocumentShareEntity(from, to, message, sendCopy, withMetadata)

        // get connectivity manager to detect if there is an Internet connection
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network. A network that is still
        // connecting counts as online.
        val networkInfo = connectivityManager.activeNetworkInfo
        // request to store in database if there is no Internet connection
        var storeInDatabase = networkInfo == null || !networkInfo.isConnectedOrConnecting

        // if there is an Internet connection, check if Wi-Fi only is enabled by the user in Preferences
        if (!storeInDatabase) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Defaults to false, so a missing preference allows any network type.
            val networkTransferWiFiOnly = sharedPreferences.getBoolean("preference_wifi_only", false)
            if (networkTransferWiFiOnly) {
                // This reads activeNetworkInfo again instead of reusing networkInfo. The !! relies
                // on a network still being active.
                val networkType: Int = connectivityManager.activeNetworkInfo!!.type
                if (networkType != ConnectivityManager.TYPE_WIFI) {
                    // request to store in database if Wi-Fi only is enabled, but there is a mobile connection
                    storeInDatabase = true
                }
            }
        }

        // handle document share by storing it in the database or sending it to the server
        if (storeInDatabase) {
            // network is not available, save object to the queue and exit method
            val syncdao = SyncDao(context)
            // Queued shares are reported as success with queued set, so callers must check queued
            // to know the share has not been sent yet.
            syncdao.insert(documentShareEntity)
            queued = true
            success = true
        } else {
            // there is Internet connection and Wi-Fi only setting is false or the Wi-Fi network is established
            val api = Api(context)
            val response = api.shareDocument(from, to, message, sendCopy, withMetadata)

            // check server response and:
            // - proceed with returned data;
            // - store data in the DB if not logged in
            if (response.isError) {
                // server error, report it to the user
                errorMessage = response.getErrorString(context)
                success = false
            } else {
                // server returned correct response, need to check the session
                if (!response.isLogin) {
                    // session was lost, store in database
                    val syncdao = SyncDao(context)
                    // A lost session is handled like having no network: the share is queued for
                    // later instead of failing.
                    syncdao.insert(documentShareEntity)
                    // document share request is queued and success
                    queued = true
                    success = true
                } else if (!response.isAccess) {
                    // no any documents to share
                    errorMessage = context.getString(R.string.view_main_notification_error_document_none)
                    // Here isAccess false is reported as having no documents to share, not as a
                    // server error.
                    success = false
                } else if (response.responseObject) {
                    // document shared successfully
                    success = true
                } else {
                    // unexpected error
                    errorMessage = context.getString(R.string.error_server)
                    success = false
                }
            }
        }
    }

    override fun onCallFailed() {
        errorMessage = context.getString(R.string.error_server)
    }

    override fun deliverResult() {
        callback?.invoke(success, queued, errorMessage)
    }

}
