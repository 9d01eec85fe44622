/*
 * A web screen that intercepts navigations, returning true when it handles them itself and false
 * to let the page load normally. Billing links go to orders, downgrade or an external page.
 * Contact links open a feedback form typed from the "type" query parameter. Same-site links get
 * "app=1" carried over from the previous URL. App-scheme, intent and Play Store links are
 * consumed. Cookies are set before the base view setup.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.util.Log
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.getOrderIds
import com.dorderio.app.utilities.hasSubscription
import com.dorderio.app.utilities.isPartOfCompany
import com.dorderio.app.utilities.setCookies
import com.dorderio.app.utilities.showFeedbackFormAppendingData
import com.dorderio.app.utilities.showOrders
import com.dorderio.core.base.resString
import com.dorderio.core.fragment.WebScreenFragment
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.openUrl
import com.dorderio.core.util.stringToUri
import com.dorderio.core.util.textExtra
import com.dorderio.core.util.toEnumName
import com.dorderio.wattpadcovers.R
import java.util.concurrent.CancellationException

class SimpleWeb : WebScreenFragment() {

    override val screen: Screen = Screen.WEB

    override fun shouldOverrideUrl(url: String): Boolean {
        if (url.endsWith("/plans-billing") || url == "https://play.google.com/store/account/subscriptions") {
            // Branch order matters: existing orders win over a subscription, which wins over
            // opening the URL.
            activity?.let { a ->
                when {
                    getOrderIds().isNotEmpty() -> showOrders(a)
                    hasSubscription && !isPartOfCompany ->
                        RedirectTarget.DOWNGRADE.launch(a)
                    url != "https://play.google.com/store/account/subscriptions" ->
                        a.openUrl(url, *App.webParams())
                    else -> { // plans-billing
                        // Uses a fixed help base when Constants.helpUrl() returns null, then
                        // appends the path.
                        val helpUrl = (Constants.helpUrl() ?: "https://help.example/").plus("plans-billing")
                        a.openUrl(helpUrl, *App.webParams())
                    }
                }
            }
        } else if (url.endsWith("/downgrade")) {
            if (hasSubscription && !isPartOfCompany) {
                activity?.let { RedirectTarget.DOWNGRADE.launch(it) }
            }
        } else if (url.startsWith(AppConfig.baseUrl + "contact")) {
            val support = try {
                // A missing type, or a name valueOf rejects, ends in LIVE_BUG.
                url.stringToUri().getQueryParameter("type")?.let { Support.valueOf(it.toEnumName()) }
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                dispatchThrowable(Log.ERROR, t)
                null
            } ?: Support.LIVE_BUG

            activity?.let {
                it.showFeedbackFormAppendingData(
                    support,
                    append = { joData ->
                        joData.put("reason", "redirect_from_static_page")
                            .put("original_url", textExtra)
                    }
                )
            }
        } else {
            // E.g. previous URL "…?app=1" and link base+"faq" loads base+"faq?app=1"; a link
            // already holding '?' gets "&app=1".
            if (!url.endsWith("?app=1") && !url.endsWith("&app=1") && url.startsWith(AppConfig.baseUrl)) {
                val prev = textExtra
                if (prev != null && prev.endsWith("?app=1")) {
                    loadUrl(url + (if ('?' in url) "&" else "?") + "app=1")
                    return true
                }
            }

            val appScheme = resString(R.string.app_scheme_any_app)
            // Only plain web links fall through to the web view; the rest return true with nothing
            // launched here.
            if (!url.startsWith(appScheme) && !url.startsWith("intent://") && "play.google.com" !in url) {
                return false // Process default action
            }
        }

        return true
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        setCookies()

        super.onViewCreated(savedInstanceState)
    }
}
