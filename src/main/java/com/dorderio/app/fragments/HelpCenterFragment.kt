/*
 * Shows the help-center web page with links kept inside the WebView and JavaScript turned on.
 * After each page load, a script hides the page's header. Cookies are set before the base class
 * builds the view.
 */
package com.dorderio.app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.utilities.setCookies
import com.dorderio.core.fragment.WebScreenFragment

class HelpCenterFragment : WebScreenFragment() {

    override val screen = Screen.HELP_CENTER

    override fun shouldOverrideUrl(url: String) = false

    override fun onPageLoaded(url: String) {
        super.onPageLoaded(url)

        // Only the first element with class kb-header is hidden. Visibility hidden keeps the
        // header's space in the layout, unlike display none.
        webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('kb-header')[0].style.visibility='hidden';" +
                " })()")
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWebView() {
        super.setupWebView()

        webView.settings.javaScriptEnabled = true

    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        setCookies()
        super.onViewCreated(savedInstanceState)
    }

}
