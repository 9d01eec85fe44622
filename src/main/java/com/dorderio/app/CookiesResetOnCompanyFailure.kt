/*
 * Exposes a SignIn callback that calls resetCookies on its activity.
 */
package com.dorderio.app

import com.dorderio.app.utilities.resetCookies

val SignIn.clearCookiesAndCacheIfNecessary get() = { resetCookies(activity) }
