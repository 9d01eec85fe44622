package com.dorderio.app.utilities

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.main.LoginActivity
import com.dorderio.app.activity.main.RegisterActivity
import com.dorderio.wattpadcovers.R

/** The app has an in-app notifications screen at all; seeing it takes a signed-in user. */
fun notificationsAvailable(): Boolean = canHaveInAppNotifications

/** Tells the user why an account is needed ([messageId]) and offers to register; [onDismiss] runs when it closes. */
fun Activity.showSignUpDialog(@StringRes messageId: Int, onDismiss: () -> Unit = {}) {
    if (isFinishing) return onDismiss()
    AlertDialog.Builder(this)
        .setMessage(messageId)
        .setPositiveButton(R.string.register) { _, _ -> startActivity(Intent(this, RegisterActivity::class.java)) }
        .setNegativeButton(android.R.string.cancel, null)
        .setOnDismissListener { onDismiss() }
        .show()
}

/** Opens the sign-in screen with [email] filled in, then runs [andDo]. */
fun Activity.startSignIn(email: String?, andDo: () -> Unit) {
    startActivity(Intent(this, LoginActivity::class.java).putExtra("item", email))
    andDo()
}

/**
 * Tells the user why signing in is needed ([messageId]) and offers it; once signed in,
 * [afterSignIn] runs with the screen that the app then shows. [done] runs either way, once the
 * choice is made.
 */
fun Activity.promptSignIn(@StringRes messageId: Int, done: () -> Unit, afterSignIn: (Activity) -> Unit) {
    if (isFinishing) return done()
    AlertDialog.Builder(this)
        .setMessage(messageId)
        .setPositiveButton(R.string.sign_in) { _, _ ->
            Dorderio.afterSignIn(afterSignIn)
            startSignIn(null, done)
        }
        .setNegativeButton(android.R.string.cancel) { _, _ -> done() }
        .setOnCancelListener { done() }
        .show()
}
