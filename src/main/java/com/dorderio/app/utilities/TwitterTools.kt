package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent

/**
 * Null when no holder instance is provided; every wrapper below then does nothing, returning false
 * or Unit.
 */
val twitterTools: TwitterTools? = TwitterToolsHolder.twitterTools

fun isLoggedIn(sessionId: Long) = twitterTools?.isLoggedIn(sessionId) == true
fun Context.initialize() = twitterTools?.initialize(this) ?: Unit
fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = twitterTools?.onActivityResult(requestCode, resultCode, data) ?: Unit
fun isSessionValid(sessionId: Long) = twitterTools?.isSessionValid(sessionId) == true
fun SocialNetworkAuthenticator.setAutoFollow(follow: Boolean) = twitterTools?.setAutoFollow(this, follow) ?: Unit

/**
 * The optional Twitter module: signs in to Twitter and keeps its sessions. The module hands its
 * implementation to [TwitterToolsHolder] when it is bundled.
 */
interface TwitterTools {
    fun isLoggedIn(sessionId: Long): Boolean
    fun initialize(context: Context)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun isSessionValid(sessionId: Long): Boolean
    fun setAutoFollow(authenticator: SocialNetworkAuthenticator, follow: Boolean)
}

/** Where a bundled Twitter module registers itself; this build bundles none. */
object TwitterToolsHolder {
    @JvmStatic
    var twitterTools: TwitterTools? = null
}
