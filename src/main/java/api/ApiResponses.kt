/*
 * Turns a Retrofit response carrying an ApiV1Response into an ApiV1Response in every case, and
 * also holds a shared ISO formatter. A success with a body returns that body unchanged. Any other
 * outcome builds a blank ApiV1Response and writes its errorCode, error, login and access fields by
 * reflection.
 */
package api

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import java.lang.reflect.Field
import retrofit2.Response
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import com.google.gson.internal.UnsafeAllocator

object ApiResponses {
    @JvmField
    val isoFormatter: DateTimeFormatter = ISODateTimeFormat.dateTimeNoMillis()

    @JvmStatic
    fun <T> toApiResponse(response: Response<ApiV1Response<T>>): ApiV1Response<T> {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return body
            }
        }
        // Allocate an empty response without a constructor and fill its private fields by reflection
        @Suppress("UNCHECKED_CAST")
        return (UnsafeAllocator.INSTANCE.newInstance(ApiV1Response::class.java) as ApiV1Response<T>).apply {
            val codeField: Field = javaClass.getDeclaredField("errorCode").apply {
                isAccessible = true
            }
            // A success with a null body also reaches this point and takes its errorCode from the
            // raw code, such as "204".
            val body = response.body()
            // errorCode is taken from the body when one exists, otherwise from the raw HTTP code as
            // text.
            codeField.set(this, if (body != null) body.errorCode else response.raw().code.toString())
            val errorField: Field = ApiV1Response::class.java.getDeclaredField("error").apply {
                isAccessible = true
            }
            // The error body stream is read once here, and error stays null when there is no error
            // body.
            errorField.set(this, response.errorBody()?.string())
            val loginField: Field = ApiV1Response::class.java.getDeclaredField("login").apply {
                isAccessible = true
            }
            // The login and access fields are both forced to true on every response built in this
            // fallback.
            loginField.set(this, true)
            val accessField: Field = ApiV1Response::class.java.getDeclaredField("access").apply {
                isAccessible = true
            }
            accessField.set(this, true)
        }
    }
}
