package authorization

import app.auth2.AuthRepository
import com.ixtadex.inspect4all.common.api.v3.model.user.request.VerifyTokenRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Checks a login token (from a link) against the stored user: true when the server confirms that
 * the token belongs to this user. Any failure counts as false.
 */
class AuthorizationCoroutine(
    private val authRepository: AuthRepository,
    private val userId: String,
    private val token: String
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            val apiV3 = authRepository.apiV3
            val response = apiV3.v3Service.verifyUserToken(userId, VerifyTokenRequest(token))
            response.isSuccessful && response.body()?.response == true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }
}
