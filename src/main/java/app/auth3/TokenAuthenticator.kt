/*
 * When OkHttp asks for new credentials after a challenge response, this fetches a token for the
 * current Configuration2 account and retries the same request with it as the Authorization header.
 */
package app.auth3

import android.content.Context
import app.account.Configuration2
import app.accounts.AccountManagerHelper
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.io.IOException

class TokenAuthenticator(private val context: Context) : Authenticator {

	@Throws(IOException::class)
	override fun authenticate(route: Route?, response: Response): Request? {
		try {
			// Challenges on one authenticator instance fetch tokens one at a time.
			synchronized(this) {
				val googleApiHelper = AccountManagerHelper(context)
				val authToken = googleApiHelper.accountStore.fetchAuthToken(Configuration2.getInstance().account).accessToken

				return response.request.newBuilder()
					.header("Authorization", authToken)
					.build()
			}
		} catch (e: InvalidAccountException) {
			throw IOException(e)
		}
	}

}
