/*
 * Stores accounts of one fixed type in Android's AccountManager and keeps each one's token there
 * as a JSON access/refresh pair, plus an "expirationTime" user-data entry in epoch milliseconds.
 * Reads go through peekAuthToken or getAuthToken, which parse the stored string. getAuthToken
 * sends an access-only or non-JSON token to the migrate request to obtain a pair. fetchAuthToken
 * renews the pair with the stored refresh token, and both server paths save results through
 * setResult, which writes expiry and token together. Rejected tokens are invalidated under each
 * string form they may be stored in.
 */
package account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.util.Log

import api.ApiContext

import com.google.gson.JsonSyntaxException
import com.ixtadex.inspect4all.common.api.v3.model.token.MigrateMethod
import com.ixtadex.inspect4all.common.api.v3.model.token.MigrateTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.token.RefreshTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.token.TokenErrorCode
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException

import kotlinx.coroutines.runBlocking

import token.AuthTokenParser

import java.io.IOException

/**
 * The same string is used as account type and as auth-token type in every AccountManager call, so
 * accounts and tokens are only found under this value.
 */
private const val ACCOUNT_TYPE = "com.ixtadex.inspect4all.account"

class AccountManagerTokenHelper(val accountManager: AccountManager, val apiClient: ApiContext) : AccountProvider() {
    override fun createAccount(login: String, id: String): Account {
        val account = Account(login, ACCOUNT_TYPE)
        accountManager.addAccountExplicitly(account, ACCOUNT_TYPE, null)
        // The id is kept as "userId" user data on the new account.
        accountManager.setUserData(account, "userId", id)
        return account
    }

    @Throws(OperationCanceledException::class)
    override fun getAuthToken(account: Account): AuthToken? {
        // Only the cached value is read, without prompting an authenticator; a missing token gives
        // null.
        val receivedToken = accountManager.peekAuthToken(account, ACCOUNT_TYPE)
        try {
            val accessAndRefreshToken = AuthTokenParser.parse(receivedToken)
            // A token with a non-empty access part and an empty refresh part is upgraded through
            // the migrate request; a full pair is returned unchanged.
            return if(accessAndRefreshToken.isAccessTokenOnly) {
                executeTokenMigration(accessAndRefreshToken.accessToken, account)
            } else {
                accessAndRefreshToken
            }
        } catch (e: OperationCanceledException) {
            // Cancellation is rethrown, while the other failures below are only logged and end in
            // null at the final return.
            Log.e("TokenHelper", "Failed to retrieve account token: our sync thread was canceled.")
            throw e
        } catch (e: IOException) {
            Log.e("TokenHelper", "Failed to retrieve account token", e)
        } catch (e: AuthenticatorException) {
            Log.e("TokenHelper", "Failed to retrieve account token", e)
        } catch (e: NullPointerException) {
            // No token stored (its refresh was refused): null, as in peekAuthToken; the interceptor
            // reports it as an invalid token.
            Log.e("TokenHelper", "No account token stored", e)
        } catch (e: JsonSyntaxException) {
            // A stored string that is not JSON is treated as a bare access token and migrated;
            // only an IOException from that call is caught here.
            Log.e("TokenHelper", "Old type token retrieved, migrating accessToken to OAuth", e)
            return try {
                executeTokenMigration(receivedToken, account)
            } catch (ioe: IOException) {
                Log.e("TokenHelper", "Failed to retrieve account token", ioe)
                null
            }
        }
        return null
    }

    override fun invalidateAuthToken(token: AuthToken) {
        // AccountManager matches the exact stored string, so the JSON form is invalidated and, for
        // an access-only token, the bare access string as well.
        accountManager.invalidateAuthToken(ACCOUNT_TYPE, token.toJson())
        if(token.isAccessTokenOnly) {
            accountManager.invalidateAuthToken(ACCOUNT_TYPE, token.accessToken)
        }
    }

    override fun removeAccount(account: Account): Boolean {
        return accountManager.getUserData(account, "expirationTime")?.let {
            // True when the stored expiry is less than 60 000 ms ahead or already past. Example:
            // an expiry 30 000 ms from now gives 30 000 < 60 000, so true. With no stored expiry
            // the result is false.
            it.toLong() - System.currentTimeMillis() < 60_000 //Minute before action
        } ?: false
    }

    override fun peekAuthToken(account: Account): AuthToken? {
        // Never contacts the server: a non-JSON value is wrapped as an access-only AuthToken, and
        // a missing one stays null.
        val receivedToken = accountManager.peekAuthToken(account, ACCOUNT_TYPE)
        return try {
            AuthTokenParser.parse(receivedToken)
        } catch (npe: NullPointerException) {
            null
        } catch (sie: JsonSyntaxException) {
            AuthToken(receivedToken)
        }
    }

    override fun setResult(accessAndRefreshToken: AuthToken, expiresIn: Int, account: Account?) {
        // expiresIn is in seconds and is widened to Long before multiplying, so Int.MAX_VALUE
        // gives about 2.1e12 ms without overflow. With a null account nothing is stored.
        val expirationTime = System.currentTimeMillis() + (1000L * expiresIn)
        account?.let {
            accountManager.setUserData(it, "expirationTime", expirationTime.toString())
            accountManager.setAuthToken(it, ACCOUNT_TYPE, accessAndRefreshToken.toJson())
        }
    }

    override fun getAccounts(): Array<Account> {
        return accountManager.getAccountsByType(ACCOUNT_TYPE)
    }

    @Throws(InvalidTokenException::class)
    override fun fetchAuthToken(account: Account): AuthToken = runBlocking {
        // No stored token aborts before any request is sent.
        val oldToken = peekAuthToken(account) ?: throw InvalidAccountException("Error on refresh token request")

        // For an access-only token the refresh part sent here is the empty string.
        val result = apiClient.v3Service.refreshToken(RefreshTokenRequest(refreshToken = oldToken.refreshToken))

        // A non-success status or an empty body falls through to InvalidAccountException.
        if (result.isSuccessful && result.body() != null) {
            val body = result.body()!!
            when(body.error) {
                TokenErrorCode.NotAllowed,
                TokenErrorCode.InvalidCredentials -> {
                    // The token is removed both as a bare access string and as access-only JSON,
                    // the forms an unmigrated token can be stored under.
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, oldToken.accessToken)
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, AuthToken(oldToken.accessToken).toJson())
                    // ...and the stored pair itself, so the account has no token left (locked on next start).
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, oldToken.toJson())
                    throw InvalidTokenException(2, body.error.toString())
                }
                else -> {}
            }
            // Any other error value is treated as success, and the new pair is stored with its
            // expiry before being returned.
            val newAuthToken = AuthToken(body.token.accessToken, body.token.refreshToken)

            setResult(newAuthToken, body.token.expiresIn, account)
            return@runBlocking newAuthToken
        }

        throw InvalidAccountException("Error on refresh token request")
    }

    // Exchanges an access-only token for an access/refresh pair; if the request fails, the old token is kept without expiry.
    @Throws(InterruptedException::class)
    fun executeTokenMigration(receivedToken: String, account: Account): AuthToken? = runBlocking {
        // runBlocking holds the calling thread until the migrate request finishes.
        val response = apiClient.v3Service.migrateToken(MigrateTokenRequest(accessToken = receivedToken, method = MigrateMethod.MigrateAccessToken))
        var authToken: AuthToken? = null
        if(response.isSuccessful && response.body() != null) {
            when(response.body()!!.error) {
                // Both rejection codes remove the old token in its two string forms and leave
                // authToken null, so the caller gets null.
                TokenErrorCode.NotAllowed -> {
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, receivedToken)
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, AuthToken(receivedToken).toJson())
                }
                TokenErrorCode.InvalidCredentials -> {
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, receivedToken)
                    accountManager.invalidateAuthToken(ACCOUNT_TYPE, AuthToken(receivedToken).toJson())
                }
                else -> {
                    val migratedToken = response.body()!!.token
                    authToken = AuthToken(migratedToken.accessToken, migratedToken.refreshToken)
                    setResult(authToken, migratedToken.expiresIn, account)
                }
            }
        } else {
            // On a failed status or an empty body, the old access token is saved again as
            // access-only with an expiresIn of Int.MAX_VALUE seconds, about 68 years ahead.
            // removeAccount's one-minute check therefore stays false.
            authToken = AuthToken(receivedToken)
            setResult(authToken, Int.MAX_VALUE, account)
        }
        authToken
    }
}
