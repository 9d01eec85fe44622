/*
 * Sets up an OkHttp client builder with the shared default config, a lazily created cache and
 * timeouts. It also adds an interceptor that stamps each outgoing request with a cookie of user
 * and app details, a user agent and, when credentials exist, Basic authorization. The builder's
 * interceptor list is then passed to Analytics.
 */
package com.dorderio.app

import com.dorderio.app.utilities.getAppId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getUserAgent
import com.dorderio.app.utilities.getUserHash
import com.dorderio.app.utilities.getUserLocaleOrDefault
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.APP_FLAVOR
import com.dorderio.app.utilities.defaultClientConfig
import com.dorderio.core.util.normalizeLocale
import okhttp3.Cache
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit

class HttpClientConfigurer(private val defaultCache: Lazy<Cache>) {
    
    companion object {
        fun intercept(chain: Interceptor.Chain) = chain.addAuthHeaders()

        private fun Interceptor.Chain.addAuthHeaders(): Response {
            val request = request()

            // User data is read again on every request, so a changed token applies to the next
            // call without rebuilding the client.
            return request.newBuilder().apply {
                val userToken = getCurrentUserToken()
                val userHash = getUserHash()
                val user = "mobile=android; user_token=$userToken; user_hash=$userHash; ver=5.2.1; locale=${ normalizeLocale(getUserLocaleOrDefault().toString()) }; app_name=${ getAppId() }${ if (APP_FLAVOR.isNotEmpty()) "; flavour=$APP_FLAVOR" else "" }"
                header("Cookie", user)
                header("User-Agent", getUserAgent())
                // Authorization is added only when both the token and the hash are non-empty.
                if (userToken.isNotEmpty() && userHash.isNotEmpty())
                    apply { header("Authorization", Credentials.basic(userToken, userHash)).build() }
            }.build().let(this::proceed)
        }
    }
    
    fun configureClient(builder: OkHttpClient.Builder) {
        // The default config runs first so the cache and timeouts set below replace any values it
        // chose.
        defaultClientConfig().invoke(builder)

        builder.cache(defaultCache.value)

        builder
            .connectTimeout(70, TimeUnit.SECONDS)
            .readTimeout(70, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(Interceptor(::intercept))

        Analytics.addInterceptors(builder.interceptors())
    }
}
