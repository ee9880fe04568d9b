/*
 * Sends a password-reset request for the view model's email and moves its state from Loading to
 * Succeeded or Failed. The email goes to the API v3 service together with the current endpoint id.
 * A response that is not successful gives the generic server error. A thrown exception is sorted
 * into a connection, timeout or generic server message, based on connectivity and the Wi-Fi-only
 * preference.
 */
package app.password.ui

import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.password.RequestPasswordRequest
import com.ixtadex.inspect4all.ui.feature.password.ForgotPasswordViewModel
import java.net.SocketTimeoutException

internal suspend fun ForgotPasswordViewModel.requestPassword(email: String) {

    // Set before the call so the form's button shows progress while the request runs.
    setState(ForgotPasswordState.Loading)

    try {

        apiV3
            .v3Service
            .requestPassword(id = apiV3.getEndpointId()!!, passwordRequest = RequestPasswordRequest(email))
            .apply {
                setState(
                    when {

                        isSuccessful ->
                            ForgotPasswordState
                                .Succeeded(context.getString(R.string.view_launch_forgot_success))

                        else ->
                            ForgotPasswordState
                                .Failed(context.getString(R.string.error_server))
                    }
                )
            }
    } catch (exception: Exception) {

        val connectivityManager =
            context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val isConnected =
            connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true

        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        // Defaults to false when the preference has never been stored.
        val wifiOnlyTransfer =
            sharedPreferences.getBoolean("preference_wifi_only", false)

        setState(
            ForgotPasswordState.Failed(
                when {

                    // Offline, or Wi-Fi-only transfer is enabled without a Wi-Fi connection
                    !isConnected ||
                            wifiOnlyTransfer &&
                            connectivityManager.activeNetworkInfo!!.type != ConnectivityManager.TYPE_WIFI ->
                        context.getString(R.string.error_no_connection)

                    // Checked only after connectivity, so a timeout on a device that is offline or
                    // lacks the required Wi-Fi reports no connection.
                    exception is SocketTimeoutException ->
                        context.getString(R.string.error_server_time)

                    else -> context.getString(R.string.error_server)
                }
            )
        )
    }
}
