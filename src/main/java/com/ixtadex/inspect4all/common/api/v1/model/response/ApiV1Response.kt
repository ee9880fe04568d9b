/*
 * Wraps a Gson-parsed API reply whose payload is the generic response field. A missing login or
 * access flag counts as true, so only an explicit false fails it. Success also needs both error
 * fields to be null or empty. getErrorString turns a failed reply into a localized message.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response

import android.content.Context
import com.ixtadex.inspect4all.R
import com.google.gson.annotations.SerializedName

/**
 * represents the general API response structure
 */
class ApiV1Response<T> (

    @SerializedName("errorCode") var errorCode: String?,
    @SerializedName("error") val error: String?,
    @SerializedName("login") private val login: Boolean?,
    @SerializedName("access") private val access: Boolean?,
    @SerializedName("response") val responseObject: T) {

    /**
     * For example, errorCode null, error null and login false give isError false but still
     * isSuccess false.
     */
    val isSuccess: Boolean
        get() = !isError && isAccess && isLogin

    val isLogin: Boolean
        get() = login ?: true


    val isAccess: Boolean
        get() = access ?: true

    val isError: Boolean
        get() = !error.isNullOrEmpty() || !errorCode.isNullOrEmpty()

    /**
     * An invalid session overrides any error text. A numeric errorCode is parsed as an Int; for example
     * "404" yields "404: " followed by the missing-resource message.
     */
    fun getErrorString(context: Context): String {
        return if(!isLogin){
            context.getString(R.string.error_session_invalid)
        }else
            error ?: httpErrorCodeToString(context, errorCode?.toIntOrNull())
    }

    /**
     * A null code, for example from a non-numeric errorCode such as "E12", gives the unknown
     * network message with no numeric prefix.
     */
    private fun httpErrorCodeToString(context: Context, integer: Int?): String {
            val errorStringId = when (integer) {
                // These redirect and client-error codes all share the internet-access message.
                301, 307, 400, 401, 403 ->
                    R.string.error_internet_access
                404 ->
                    R.string.error_resource_missing
                500 ->
                    R.string.error_server
                else ->
                    R.string.error_unknown_network
            }
            val errorCodeString = if (integer != null)
                "$integer: "
            else ""
            return errorCodeString + context.getString(errorStringId)
    }
}
