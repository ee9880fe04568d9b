/*
 * Sets User-Agent on every request from a fixed prefix plus the system http.agent value. When the
 * inspect4all.server property is set, calls to two fixed hosts are redirected.
 */
package app.auth3

import okhttp3.HttpUrl.Companion.toHttpUrl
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
					// Keeps everything from the first space on, including that space. For "A/1
					// (x)" the header becomes "Incontrol/2.8.1 (x)".
					userAgent = systemDefaultUserAgent.substring(systemDefaultUserAgent.indexOf(" "))
				} else {
					userAgent = ""
				}
			} catch (e: SecurityException) {
				userAgent = ""
			}
		}

		requestBuilder.header("User-Agent", "Incontrol/2.8.1" + userAgent!!)
		// Test host setting: -Dinspect4all.server=http://127.0.0.1:PORT sends the server's calls to
		// the stand-in server instead (unset, the URLs stand).
		val server = System.getProperty("inspect4all.server")
		val url = chain.request().url
		if (server != null && (url.host == "portal.example" || url.host == "portal.service.example")) {
			val base = server.toHttpUrl()
			// Only scheme, host and port are replaced; path and query stay.
			requestBuilder.url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build())
		}
		return chain.proceed(requestBuilder.build())
	}

	companion object {
		/**
		 * Filled on the first request and then shared by every instance.
		 */
		private var userAgent: String? = null
	}
}
