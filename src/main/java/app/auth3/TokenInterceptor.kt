package app.auth3

import android.accounts.OperationCanceledException
import android.content.Context
import app.account.Configuration2
import app.accounts.AccountManagerHelper
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Puts the account's access token into the Authorization header of every request that passes
 * through.
 */
class TokenInterceptor(private val context: Context) : Interceptor {

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		try {
			val authToken = fetchAuthToken()
			var request = chain.request()
			// Add the authentication token to the header
			request = request.newBuilder().header("Authorization", authToken).build()
			return chain.proceed(request)
		} catch (e: SocketTimeoutException) {
			// SocketTimeoutException is an IOException, so this clause must stay above the
			// IOException one or a timeout would be rethrown without being wrapped.
			throw IOException(e)
		} catch (e: InvalidAccountException) {
			throw IOException(e)
		} catch (e: InvalidTokenException) {
			throw IOException(e)
		} catch (e: IOException) {
			// Any other IOException, including one thrown by proceed above, is passed on to the
			// caller.
			throw e
		}
	}

	@Throws(InvalidAccountException::class, InvalidTokenException::class)
	fun fetchAuthToken(): String {
		val googleApi = AccountManagerHelper(context)

		if (Configuration2.getInstance().account == null) {
			throw InvalidAccountException("Error on refresh token request")
		}

		val accessToken: String
		// When removeAccount returns true a new token is fetched; otherwise the stored token is
		// read through getAuthToken.
		if (googleApi.accountStore.removeAccount(Configuration2.getInstance().account)) {
			val authToken = googleApi.accountStore.fetchAuthToken(Configuration2.getInstance().account)

			accessToken = authToken.accessToken
		} else {
			val account = Configuration2.getInstance().account ?: throw InvalidAccountException("Unable to restore account state")
			val token = try {
				googleApi.accountStore.getAuthToken(account)
			} catch (e: OperationCanceledException) {
				// Code 1 marks a cancelled lookup and code 2 a null token.
				throw InvalidTokenException(1, "Token is null")
			}
			if (token == null) {
				throw InvalidTokenException(2, "Token is null")
			}
			accessToken = token.accessToken
		}

		return accessToken
	}
}
