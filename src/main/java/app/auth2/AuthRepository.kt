/*
 * Drives the sign-in flow against the v3 API and reports progress through three LiveData fields
 * that observers watch. Register, password login and token login all go through
 * handleAuthResponse, which stores the authorize token and the server's action list and moves
 * authState to a confirm or pending state. The SMS, OTP and change-password calls then need that
 * stored token, and exchangeAuthToken trades it for access and refresh tokens. exchangeAuthToken
 * also writes user and organization rows and binds the result to a device account. Thrown errors
 * are mapped by handleError to connection or server messages, and an unauthorized-token reply
 * becomes SessionExpired.
 */
package app.auth2

import android.accounts.Account
import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import app.accounts.AccountManagerHelper
import app.auth.AppContext
import app.account.Configuration2
import app.data.Repository
import app.database.FormVersionLoader
import app.database.VariantListingDao
import app.model.Entity
import app.model.OrganizationRecord
import app.model.UserEntity
import account.AuthToken
import api.ApiContext
import retrofit2.Response as ApiResult
import com.google.android.gms.auth.api.credentials.Credential
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.action.ChangePasswordRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.action.VerifyOtpCodeRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.action.VerifySmsCodeRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.login.LoginUserRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.login.LoginUserTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.register.RegisterUserRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.response.Action
import com.ixtadex.inspect4all.common.api.v3.model.auth.response.ActionResponse
import com.ixtadex.inspect4all.common.api.v3.model.auth.response.AuthResponse
import com.ixtadex.inspect4all.common.api.v3.model.token.MigrateMethod
import com.ixtadex.inspect4all.common.api.v3.model.token.MigrateTokenRequest
import org.json.JSONObject

class AuthRepository(
    val apiV3: ApiContext,
    private val accountHelper: AccountManagerHelper
) {

    /**
     * Every write here uses value assignment, which LiveData only accepts on the main thread, so
     * the suspend functions below must resume on the main dispatcher.
     */
    val authState = MutableLiveData<AuthState<AuthStatus>>(AuthState(Idle))
    /**
     * Set by handleAuthResponse and read by each token-based call; while it is null those calls
     * fail before any request is sent.
     */
    val authorizeToken = MutableLiveData<String?>(null)
    val actions = MutableLiveData<List<Action>>()

    /**
     * Only register and login overwrite this; loginWithToken leaves it alone, so a later
     * exchangeAuthToken names the account with the previous email or this default.
     */
    private var email: String = "GuestUser"

    private fun showServerError() = showError(R.string.error_server, false)
    fun showSessionExpired() {
        authState.value = AuthState(SessionExpired)
    }
    /**
     * When retry is true the message is dropped and only RetryState is shown, so callers passing
     * retry lose their specific error text.
     */
    fun showError(@StringRes message: Int, retry: Boolean) {
        if(retry) {
            authState.value = AuthState(RetryState())
        } else {
            authState.value = AuthState(ErrorState(message))
        }
    }

    /**
     * Reads and parses the error body, so the body is consumed here. A body without the "error" or
     * "field" key makes getString throw JSONException, which the callers' catch blocks pass to
     * handleError.
     */
    private fun isTokenUnauthorized(apiResult: ApiResult<ActionResponse>) : Boolean {
        val response = apiResult.errorBody()?.let {
            JSONObject(it.string())
        } ?: return false
        return (response.getString("error") == "unauthorized" &&
                response.getString("field") == "token")
    }

    /**
     * Picks a message by checking the device state first: with no active network, or with the
     * wifi-only preference on and a non-wifi network, it shows the no-connection message whatever
     * the exception was. Only after that does a socket timeout get its own message, and every
     * other case falls back to the generic server error. None of these offer retry.
     */
    private fun handleError(e: Exception) {
        val context = AppContext.instance.applicationContext
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val wifiOnlyEnabled: Boolean = sharedPreferences.getBoolean("preference_wifi_only", false)
        val hasWifiConnection = connectivityManager.activeNetworkInfo?.type == android.net.ConnectivityManager.TYPE_WIFI
        if (!isConnected || (wifiOnlyEnabled && !hasWifiConnection)) {
            showError(R.string.error_no_connection, false)
        } else if (e is java.net.SocketTimeoutException) {
            showError(R.string.error_server_time, false)
        } else {
            // Other error
            showError(R.string.error_server, false)
        }
    }

    /**
     * pendingLogin picks both the error style and the success state. With true, an error code in
     * the body shows RetryState and success gives ConfirmState. With false, the code's string is
     * shown and success gives PendingState. A 2xx reply with no body is treated like a non-2xx
     * reply.
     */
    private fun handleAuthResponse(result: ApiResult<AuthResponse>, pendingLogin: Boolean) {
        if(result.isSuccessful.not()) {
            showError(R.string.error_unknown, pendingLogin)
            return
        }
        result.body()?.let { content ->
            // check valid server response
            content.errorCode?.let { code ->
                showError(code.stringId, pendingLogin)
                // Non-local return from the inline let, so a body carrying an error code never
                // touches actions or the token.
                return
            }
            // proper server response
            content.result.actions?. let {
                actions.value =  it
            }
            authorizeToken.value = content.result.authorizeToken
            if(pendingLogin) {
                authState.value = AuthState(ConfirmState(content.result.authorizeToken))
            } else {
                authState.value = AuthState(PendingState(content.result.authorizeToken))
            }
        } ?: run {
            showError(R.string.error_unknown, pendingLogin)
        }
    }

    /**
     * The email is stored before the request, so it is kept even if registration fails. A null
     * endpoint id throws inside the try and ends in handleError rather than crashing.
     */
    suspend fun register(email: String, firstName: String, lastName: String, password: String,
               phoneNumber: String, professionId: String?, organizationId: String) {
        this.email = email
        try {
            val response = apiV3.v3Service.registerUser(
                apiV3.getEndpointId()!!,
                RegisterUserRequest(
                    apiV3.getDeviceType(),
                    apiV3.getLocale(),
                    email,
                    firstName,
                    lastName,
                    password,
                    phoneNumber,
                    professionId,
                    organizationId
                )
            )
            handleAuthResponse(response, false)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * pendingState is passed through unchanged as handleAuthResponse's pendingLogin flag.
     */
    suspend fun login(email: String, password: String, pendingState: Boolean) {
        this.email = email
        try {
            val response = apiV3.v3Service.loginUser(
                apiV3.getEndpointId()!!,
                LoginUserRequest(
                    apiV3.getDeviceType(),
                    apiV3.getLocale(),
                    email,
                    password
                )
            )
            handleAuthResponse(response, pendingState)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    suspend fun loginWithToken(tokenId: String) {
        try {
            val response = apiV3.v3Service.loginUserWithToken(
                apiV3.getEndpointId()!!,
                LoginUserTokenRequest(
                    apiV3.getDeviceType(),
                    apiV3.getLocale(),
                    tokenId
                )
            )
            handleAuthResponse(response, false)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Returns true only for a 2xx reply. A missing token throws IllegalStateException, which the
     * catch sends to handleError, so the user sees a connection or server message rather than a
     * token error.
     */
    suspend fun sendTextMessageCode() : Boolean {
        try {
            val token = authorizeToken.value ?: throw IllegalStateException("Attempt to request a SMS message without token")
            val response = apiV3.v3Service.sendTextMessageCode(token)
            if(response.isSuccessful.not()) {
                if (isTokenUnauthorized(response)) {
                    showSessionExpired()
                } else {
                    showError(R.string.error_server, false)
                }
                return false
            }
            return true
        } catch (e: Exception) {
            handleError(e)
        }
        return false
    }

    /**
     * Same flow as sendTextMessageCode, except any failure that is not an expired token is
     * reported as an invalid code.
     */
    suspend fun verifyTextMessageCode(code: String): Boolean {
        try {
            val token = authorizeToken.value ?: throw IllegalStateException("Attempt to request a SMS message without token")
            val response = apiV3.v3Service.verifyTextMessageCode(token, VerifySmsCodeRequest(code))
            if(response.isSuccessful.not()) {
                if (isTokenUnauthorized(response)) {
                    showSessionExpired()
                } else {
                    showError(R.string.view_auth_sms_error_invalidCode, false)
                }
                return false
            }
            return true
        } catch (e: Exception) {
            handleError(e)
        }
        return false
    }

    /**
     * Same flow as verifyTextMessageCode, but it calls the OTP endpoint. A non-expired failure
     * shows the same invalid-code string.
     */
    suspend fun verifyOtpCode(code: String): Boolean {
        try {
            val token = authorizeToken.value ?:
                    throw IllegalStateException("Attempt to verify otp without token available")
            val response = apiV3.v3Service.verifyOtpCode(token, VerifyOtpCodeRequest(code))
            if(response.isSuccessful.not()) {
                if (isTokenUnauthorized(response)) {
                    showSessionExpired()
                } else {
                    showError(R.string.view_auth_sms_error_invalidCode, false)
                }
                return false
            }
            return true
        } catch (e: Exception) {
            handleError(e)
        }
        return false
    }

    /**
     * There is no try/catch here, so a missing token, a network failure or a JSON error from
     * isTokenUnauthorized reaches the caller. A 2xx reply with a null body counts as Success.
     */
    suspend fun changePassword(oldPassword: String, newPassword:String) {
       val token = authorizeToken.value ?: throw IllegalStateException("Attempt to change password without token")
       val response = apiV3.v3Service.changePassword(token, ChangePasswordRequest(
           oldPassword = oldPassword,
           newPassword = newPassword
       ))
        if(response.isSuccessful) {
            // A 2xx reply can still carry an error code in its body, and that takes priority over
            // Success.
            if(response.body() != null && response.body()!!.errorCode != null) {
                showError(response.body()!!.errorCode!!.stringId, false)
            } else {
                authState.value = AuthState(Success)
            }
        } else {
            if (isTokenUnauthorized(response)) {
                showSessionExpired()
            } else {
                // Any non-2xx reply other than an expired token is shown as a wrong old password.
                showError(R.string.view_auth_action_changePassword_old_wrong, false)
            }
        }
    }

    /**
     * Exchanges the authorize token for access and refresh tokens. Unlike the other v3 calls it
     * sends no endpoint id, and exceptions from the request are not caught.
     */
    suspend fun exchangeAuthToken(authToken: String) {
        apiV3.v3Service.migrateToken(
            MigrateTokenRequest(
                authorizeToken = authToken,
                method = MigrateMethod.MigrateAuthorizeToken
            )
        ).run {
            if (isSuccessful) {
                body()?.let { response ->
                    response.error?.let {
                        showServerError()
                        // Returns from exchangeAuthToken itself, so no rows or accounts are
                        // written when the body reports an error.
                        return
                    }
                    // store placeholder user and organization records for the token's ids
                    AppContext.instance.applicationContext.run {
                        // Both stores are built fresh on each call with the application context
                        // and the argument 1, and they are only reached through the
                        // Repository<Entity> interface.
                        val userDao: Repository<Entity> = VariantListingDao(this, 1)
                        val orgDao: Repository<Entity> = FormVersionLoader(this, 1)
                        val user = UserEntity(UserModel()).apply {
                            uuid = response.token.userId
                        }
                        val organization = OrganizationRecord(OrganizationModel()).apply {
                            uuid = response.token.organizationId
                        }
                        userDao.replace(user)
                        orgDao.replace(organization)
                        // both records must be readable before the account is set up
                        if (userDao.findFirst() != null && orgDao.findFirst() != null) {
                            val account: Account
                            val userName = response.token.userId
                            val email = email
                            val token = AuthToken(response.token.accessToken, response.token.refreshToken)
                            val expiresIn = response.token.expiresIn
                            // An existing account whose name equals the stored email is reused.
                            // Otherwise a new one is created with the email as its name and the
                            // user id as the second argument.
                            val accounts = accountHelper.accountStore.accounts
                            account = accounts.find { it.name == email }
                                ?: accountHelper.accountStore.createAccount(email, userName)

                            // The credential save only runs when the helper is enabled and has a
                            // Google API helper. It completes asynchronously, and its result goes
                            // to onCredentialSaved without blocking the login.
                            if (accountHelper.enabled) {
                                accountHelper.googleApiHelper?.let {

                                    // save the email to the Google credential store
                                    val credential = Credential.Builder(email)
                                        .setPassword("password")
                                        .build()
                                    it.credentialsClient.save(credential).addOnCompleteListener { task ->
                                        it.onCredentialSaved(task)
                                    }
                                }
                            }
                            // Stores the new tokens and their expiry against the account, then
                            // makes that account the current one in Configuration2 before
                            // observers see LoggedIn.
                            accountHelper.accountStore.setResult(
                                token,
                                expiresIn,
                                account
                            )
                            Configuration2.getInstance().account = account
                            authState.value = AuthState(LoggedIn)
                        } else {
                            authState.value = AuthState(ErrorState(R.string.error_unknown))
                        }
                    }
                } ?: run {
                    showServerError()
                }
            } else {
                showServerError()
            }
        }
    }
}
