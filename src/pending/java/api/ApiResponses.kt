package api

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import java.lang.reflect.Field
import app.net.call.x_2
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import sa.l_2

object ApiResponses {
    /**
     * ISO-8601 with offset, to whole seconds and without milliseconds.
     */
    val isoFormatter: DateTimeFormatter = ISODateTimeFormat.dateTimeNoMillis()

    @JvmStatic
    fun toApiResponse(response: x_2<out ApiV1Response<*>>): ApiV1Response<*> {
        if (response.a()) {
            val body = response.b
            if (body != null) {
                return body
            }
        }
        // Allocate an empty response without a constructor and fill its private fields by reflection
        return l_2.b().c(ApiV1Response::class.java).apply {
            val codeField: Field = javaClass.getDeclaredField("errorCode").apply {
                isAccessible = true
            }
            val body = response.b
            // errorCode is taken from the body when one exists, otherwise from response.a.r as
            // text.
            codeField.set(this, if (body != null) body.errorCode else response.a.r.toString())
            val errorField: Field = ApiV1Response::class.java.getDeclaredField("error").apply {
                isAccessible = true
            }
            errorField.set(this, response.c?.toString())
            val loginField: Field = ApiV1Response::class.java.getDeclaredField("login").apply {
                isAccessible = true
            }
            // login and access are always true on the synthetic response.
            loginField.set(this, true)
            val accessField: Field = ApiV1Response::class.java.getDeclaredField("access").apply {
                isAccessible = true
            }
            accessField.set(this, true)
        }
    }
}
