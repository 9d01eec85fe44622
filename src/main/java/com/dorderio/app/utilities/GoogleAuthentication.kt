package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import com.dorderio.core.base.defaultPrefs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Google sign-in for a sign-in screen, on the Play services client. The companion keeps the
 * state that the e-mail sign-in and registration screens share with it.
 */
class GoogleAuthentication(activity: Activity) {
    val client: GoogleSignInClient = GoogleSignIn.getClient(activity, options)

    /** Opens Google's account picker; the picked account comes back to the screen's onActivityResult. */
    fun signIn(activity: Activity) = activity.startActivityForResult(client.signInIntent, REQUEST_CODE)

    companion object {
        const val REQUEST_CODE = 9012

        private val options: GoogleSignInOptions
            get() = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()

        /** Whether an e-mail sign-in was already tried in this run. */
        var emailSignInTried: Boolean? = false

        var emailSignInFailed: Boolean? = false

        /** Whether a registration was already tried in this run. */
        var firstTry: Boolean? = false

        private var appContext: Context? = null

        /** Google sign-in needs Play services; null before any sign-out or screen has set a context. */
        fun isSignInEnabled(): Boolean? = appContext?.let {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(it) == ConnectionResult.SUCCESS
        }

        /** Whether the user turned Google sign-in off for this device, after a failed e-mail sign-in. */
        fun isSignInDisabled(): Boolean? = defaultPrefs().getBoolean("prefsKeyGoogleSignInDisabled", false)

        fun setSignInDisabled(disabled: Boolean) {
            defaultPrefs().edit().putBoolean("prefsKeyGoogleSignInDisabled", disabled).apply()
        }

        /** Signs the Google account out of the app, so the next sign-in asks for an account again. */
        fun signOut(context: Context) {
            appContext = context.applicationContext
            GoogleSignIn.getClient(context, options).signOut()
        }
    }

    init {
        appContext = activity.applicationContext
    }
}
