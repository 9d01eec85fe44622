package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.editDefault
import org.json.JSONObject

/**
 * Keeps the session that a sign-in or registration answered with: the user's id, token and hash
 * that the backend calls carry, and the profile that the screens show. [initAll] also hands the
 * session to the web views' cookies.
 */
fun Context.handleLoginResponse(json: JSONObject?, password: String?, initAll: Boolean) {
    requireNotNull(json) { "The sign-in answer has no content" }
    val token = json.getString("user_token")
    val hash = json.getString("user_hash")
    keepUserId(json)
    editDefault()
        .putString("user_token", token)
        .putString("user_hash", hash)
        .putString("username", json.optString("username"))
        .putString("user_email", json.optString("email"))
        // The email preferences page is addressed by it.
        .putString("email_token", json.optString("email_token"))
        // isSignedIn reads this flag, and a sign-out's clearLocalData removes it.
        .putBoolean("not_logged_in", true)
        .remove("offline_mode")
        .apply()
    if (initAll)
        setCookies()
}

/**
 * Keeps the id of the user that [account] is (its "id") as the signed-in one, and registers that
 * user's own preferences ([preferences]) as a target, so this and every later start load them.
 */
fun Context.keepUserId(account: JSONObject) {
    val id = account.opt("id")?.toString().orEmpty()
    editDefault().putString("user_id", id).apply()
    PrefsRegistry.addTargets(id).preloadPreferences(this)
}

/** Ends the session on this device, the social ones with it. */
fun Context.signOut() {
    clearLocalData(fromDelete = false)
    GoogleAuthentication.signOut(this)
}

