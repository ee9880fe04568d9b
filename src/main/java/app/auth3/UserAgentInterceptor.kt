package app.auth3

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UserAgentInterceptor : Interceptor {

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val requestBuilder = chain.request().newBuilder()

		if (userAgent == null) {
			try {
				val systemDefaultUserAgent = System.getProperty("http.agent")
				if (systemDefaultUserAgent != null) {
					// Keeps everything from the first space on, so "Dalvik/2.1.0 (Linux; U)"
					// becomes " (Linux; U)".
					userAgent = systemDefaultUserAgent.substring(systemDefaultUserAgent.indexOf(" "))
				}
			} catch (e: SecurityException) {
				userAgent = ""
			}
		}

		requestBuilder.header("User-Agent", "Incontrol/2.8.1" + userAgent!!)
		return chain.proceed(requestBuilder.build())
	}

	companion object {
		/**
		 * Shared by all instances once set; empty when the property cannot be read.
		 */
		private var userAgent: String? = null
	}
}
