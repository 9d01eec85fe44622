package com.dorderio.app.network

import com.dorderio.app.Dorderio
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.toLogString

/** Loads the account afresh (its roles, plan and credit), for the [reason] the log names. */
suspend fun refreshUser(reason: String): UserDetailsResponse {
    logInfo("Refreshing the account: $reason")
    return Dorderio.userRepository.fetchUserDetails(force = true)
}

suspend fun refreshAccount(reason: String): UserDetailsResponse = refreshUser(reason)

/** An answer's content as the log shows it. */
fun responseToString(content: Any?): String = content.toLogString()

/** Tells [callback] whether the account has a subscription, as the plan last loaded says. */
fun android.app.Activity?.isSubscribed(callback: (Boolean) -> Unit) = callback(com.dorderio.app.utilities.hasSubscription)

/** The images that stood in for ones that could not be loaded, by the address of the one missing. */
private val imageFallbacks: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

/** Records that the image at [fallbackUrl] was shown in place of the one at [url]. */
fun cacheFirstImage(context: android.content.Context?, url: String, fallbackUrl: String) {
    imageFallbacks[url] = fallbackUrl
}

fun android.content.Context?.loadImageWithFallback(url: String, fallbackUrl: String) = cacheFirstImage(this, url, fallbackUrl)
