package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dorderio.wattpadcovers.R

/**
 * The general error message, "something went wrong, please contact support": a dialog over a
 * live activity, otherwise a toast. [message] replaces the text.
 */
fun Context?.showError(message: CharSequence? = null) {
    val context = this ?: return
    val text = message ?: context.getString(R.string.something_went_wrong_please_contact_s, Constants.supportContact)
    val activity = context as? Activity
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        try {
            AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        } catch (e: RuntimeException) {
            // Without an AppCompat theme the dialog can't show; the toast below says the same.
            Analytics.logError("Error dialog not shown: ${e.message}")
        }
    }
    Toast.makeText(context.applicationContext, text, Toast.LENGTH_LONG).show()
}

fun Context?.showGenericError() = showError()

/** [showError] over the fragment's activity. */
fun Fragment.showError(message: CharSequence? = null) = activity.showError(message)

/** The error as a toast only, for places where a dialog would interrupt. */
fun Context?.showErrorToast() {
    val context = this ?: return
    Toast.makeText(
        context.applicationContext,
        context.getString(R.string.something_went_wrong_please_contact_s, Constants.supportContact),
        Toast.LENGTH_LONG
    ).show()
}

/** "Please check your connection." */
fun Context?.showNetworkError() {
    val context = this ?: return
    Toast.makeText(context.applicationContext, R.string.please_check_your_connection, Toast.LENGTH_LONG).show()
}

/** "Can not sign in", after a sign-in with another service failed. */
fun Context?.showSignInError() {
    val context = this ?: return
    Toast.makeText(context.applicationContext, R.string.can_not_sign_in, Toast.LENGTH_LONG).show()
}

fun Fragment.showErrorToast() = context.showErrorToast()

/** Tells the user that what was asked for could not be loaded. */
fun Fragment.showLoadError() = context.showErrorToast()

fun Context?.showLoadError() = showErrorToast()

/** Tells the user that the connection failed. */
fun Fragment.toastNetworkError() = context.showNetworkError()

/** Tells that the list's content could not be fetched, and shows the list's Retry. */
fun Fragment.showFetchError() {
    toastNetworkError()
    view?.findViewById<View>(R.id.bRefresh)?.visibility = View.VISIBLE
}
