/*
 * Starts RedirectActivity from the given activity, with the redirect URI set as the intent's data.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.net.Uri
import com.dorderio.app.RedirectActivity
import com.dorderio.core.util.newIntent

internal fun StartRedirectActivity(activity: Activity, redirectUri: Uri) {
    activity.startActivity(newIntent(activity, RedirectActivity::class.java).setData(redirectUri))
}
