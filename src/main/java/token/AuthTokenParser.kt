package token

import account.AuthToken
import com.google.gson.Gson

/**
 * Reads the token stored on the device account: the JSON form of AuthToken.
 */
object AuthTokenParser {
    /**
     * Throws NullPointerException for a null token and JsonSyntaxException for a token that is not
     * the JSON form (an old plain access token).
     */
    @JvmStatic
    fun parse(token: String?): AuthToken {
        return Gson().fromJson(token!!, AuthToken::class.java)!!
    }
}
