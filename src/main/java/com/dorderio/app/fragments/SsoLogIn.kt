/*
 * Runs a web page for single sign-on. On view creation it restores cookies for the start URL's
 * host that were saved in default prefs, and during navigation it saves that host's current
 * cookies again. When a loaded URL ends with one of the redirect paths, it sends the token, hash
 * and company domain from the page's cookie map as an event and closes. The finished flag then
 * blocks back navigation and closes the screen again on resume.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.compose.runtime.internal.StabilityInferred
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.getCookieMap
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.base.putString
import com.dorderio.core.fragment.WebScreenFragment
import com.dorderio.core.util.close
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.stripHttpScheme
import com.dorderio.core.util.textExtra
import java.net.URL
import java.util.concurrent.CancellationException

@StabilityInferred(parameters = 0)
class SsoLogIn : WebScreenFragment() {
    override val disableCache: Boolean
        get() = true

    /**
     * Back stays enabled until onPageLoaded sets finished.
     */
    override fun isBackDisabled(): Boolean = finished

    private var finished = false

    override fun onPageLoaded(url: String) {
        // Login is complete once the web view reaches one of the SSO redirect pages
        if (url.endsWith((AppConfig.ssoBaseUrl() + "redirect").stripHttpScheme()) || url.endsWith((AppConfig.siteBaseUrl() + "id/redirect").stripHttpScheme()) || url.endsWith("login.example/id/redirect")) {
            webView.stopLoading()

            val cookieMap = url.getCookieMap()
            Event("cmdSsoLoggedIn", cookieMap["user_token"], 0, cookieMap["user_hash"], cookieMap["company_domain"]).send()

            webView.clearHistory()

            // Set before close() so that isBackDisabled and onResume both see a completed login.
            finished = true

            close()
        }
    }

    /**
     * Host of the start URL, set in onViewCreated; it stays null if parsing fails, which turns off
     * cookie saving in shouldOverrideUrl.
     */
    private var ssoHost: String? = null

    override fun shouldOverrideUrl(url: String): Boolean {
        // Remember the cookies of the SSO host so they can be restored next time
        ssoHost?.let {
            if (url.stripHttpScheme().startsWith(it)) {
                val cookie = CookieManager.getInstance().getCookie(url)
                // Null until the host has set a cookie, as on a first login; the saved cookies stay then.
                if (cookie != null) getDefaultPrefs().putString("prefsKeySsoCookie", cookie)
            }
        }

        // Always false, so the web view loads every URL itself; this hook only observes.
        return false
    }

    override val screen: Screen = Screen.SSO_LOG_IN

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        try {
            ssoHost = URL(textExtra).host

            ssoHost?.let {
                // Pieces without "=" are dropped, so an empty saved string yields no cookies to
                // restore.
                val savedCookies = getDefaultPrefs().getString("prefsKeySsoCookie").split(";").filter { it.contains("=") }

                if (it.isNotEmpty() && savedCookies.isNotEmpty()) {
                    for (cookie in savedCookies)
                        CookieManager.getInstance().setCookie(ssoHost, cookie)
                }
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown; any other failure, such as a malformed URL in textExtra,
            // is only reported at WARN level.
            if (t is CancellationException) throw t

            dispatchThrowable(Log.WARN, t)
        }
    }

    override fun onResume() {
        super.onResume()

        // If login completed before this resume, the screen closes here.
        if (finished)
            close()
    }
}
