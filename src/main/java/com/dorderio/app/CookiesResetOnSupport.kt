/*
 * Gives SignIn a callback that calls resetCookies on its activity.
 */
package com.dorderio.app

import com.dorderio.app.utilities.resetCookies

val SignIn.onSupportFailure get() = { resetCookies(activity) }
