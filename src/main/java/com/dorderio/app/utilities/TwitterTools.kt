package com.dorderio.app.utilities

import config.TwitterToolsHolder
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
