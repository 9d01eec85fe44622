package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Event
import com.dorderio.app.model.SocialTarget
import com.dorderio.core.base.GSON
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

/**
 * A screen that signs in to a social network to pick from it or post to it (the Instagram picker,
 * the scheduler), and takes the accounts that a sign-in gives. The networks' sign-ins are not
 * reachable here: only a sign-in that the app keeps gives accounts.
 */
interface Authenticator {
    /** Takes the accounts that a sign-in gave. */
    fun List<SocialTarget>.addAccounts()

    fun setProgressVisibility(visibility: Int)

    val authContext: Context?
        get() = (this as? androidx.fragment.app.Fragment)?.context ?: this as? Context

    /** Takes the kept accounts of [app] when [signedIn] to it, else asks for its sign-in. */
    fun startAuthIfSignedIn(app: App, signedIn: Boolean) {
        val session = if (app == App.INSTAGRAM) InstagramSession.current() else null
        if (signedIn && session != null)
            listOf(session).addAccounts()
        else
            authContext.toast(getFormattedString(R.string.social_sign_in_unavailable_s, app.title))
    }

    fun onEventMainThread(event: Event) {
        if (event.command == "cmdShowFacebookSignIn") startAuthIfSignedIn(App.FACEBOOK, false)
    }
}

/** A screen that posts for the user's social accounts and signs in again when a network refuses its token. */
interface SocialNetworkAuthenticator : Authenticator {
    fun signIn(platform: App) = startAuthIfSignedIn(platform, false)
}

/** The Instagram account that the user signed in with, as kept. */
object InstagramSession {
    private const val KEY = "prefsKeyInstagramSession"

    fun current(): SocialTarget? = userPrefs.getString(KEY, null)?.let { GSON.fromJson(it, SocialTarget::class.java) }
}
