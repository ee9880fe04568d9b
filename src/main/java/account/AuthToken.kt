/*
 * Holds an access/refresh pair in which an empty string marks a missing part, with value equality
 * over both parts and a Gson JSON form used as the stored token string.
 */
package account

import app.accounts.AccountManagerHelper

import com.google.gson.Gson

class AuthToken(private val _accessToken: String = "", private val _refreshToken: String = "") {

    val accessToken: String get() = _accessToken
    val refreshToken: String get() = _refreshToken

    override fun hashCode(): Int {
        var result = _accessToken.hashCode()
        result = 31 * result + _refreshToken.hashCode()
        return result
    }

    val isAccessTokenOnly: Boolean get() = _accessToken.isNotEmpty() && _refreshToken.isEmpty()
    val isValid: Boolean get() = _accessToken.isNotEmpty() && _refreshToken.isNotEmpty() && this != AccountManagerHelper.INVALID_TOKEN

    fun toJson(): String {
        // Gson writes the private fields by name, so invalidation only matches strings produced by
        // this same method.
        return Gson().toJson(this)
    }

    override fun equals(other: Any?): Boolean {
        if (other is AuthToken && _accessToken == other._accessToken && _refreshToken == other._refreshToken) {
            return true
        }
        return false
    }
}
