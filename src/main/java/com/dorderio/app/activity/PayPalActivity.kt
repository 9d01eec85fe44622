/*
 * Runs a PayPal checkout in a WebView and reports the result to analytics and to the caller.
 * onCreate stores the required reason extra and sets up the WebView. Its client logs a checkout
 * start on each page start and checks the URL of each finished page that was not reached by a
 * redirect. A URL containing nvp/success sets RESULT_OK and finishes; nvp/error finishes without
 * setting a result.
 */
package com.dorderio.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getDoubleOr
import com.dorderio.core.util.logVerbose
import com.dorderio.wattpadcovers.R

class PayPalActivity : ToolbarActivity() {
  private lateinit var reason: String

  @SuppressLint("SetJavaScriptEnabled")
  private fun WebView.setupWebView() {
    with(settings) {
      javaScriptEnabled = true
      useWideViewPort = true
      domStorageEnabled = true
      databaseEnabled = true
    }

    webChromeClient = WebChromeClient()

    webViewClient = object : WebViewClient() {
      var redirected = false
      var awaitingPage = true

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val priceMonthly = getDefaultPrefs().getDoubleOr("monthlySubscriptionPrice", 12.95)
        Analytics.logCheckoutStarted("pp", "1", priceMonthly, "USD", reason)
        // 0 and 8 are the values of View.VISIBLE and View.GONE, so the progress shows while a page
        // loads and hides once it finishes.
        setProgressVisibility(0)

        awaitingPage = false
      }

      override fun onPageFinished(view: WebView, url: String) {
        if (!redirected && !awaitingPage)
          awaitingPage = true

        // Only a load that was not redirected is checked for the payment result
        if (awaitingPage && !redirected) {
          val priceMonthly = getDefaultPrefs().getDoubleOr("monthlySubscriptionPrice", 12.95)
          setProgressVisibility(8)

          if (url.contains("nvp/success")) {
            Analytics.logPurchase(true, "pp", "1", priceMonthly, "USD", reason)
            setResult(Activity.RESULT_OK, Intent())
            finish()
          } else if (url.contains("nvp/error")) {
            Analytics.logPurchase(false, "pp", "1", priceMonthly, "USD", reason)
            finish()
          }

          logVerbose("finished loading url: $url")
        } else
          redirected = false
        super.onPageFinished(view, url)
      }

      // Every navigation is loaded in this same view. A navigation that follows onPageStarted
      // marks the next onPageFinished as a redirect hop, which skips the URL check and clears the
      // flag, so only the page after it is checked.
      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!awaitingPage)
          redirected = true

        awaitingPage = false
        view.loadUrl(url)
        return true
      }
    }
  }

  override val layoutId: Int
    get() = R.layout.fragment_webview

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The !! throws if the caller left out argReason.
    reason = intent.getStringExtra("argReason")!!

    findViewById<WebView>(R.id.wv).setupWebView()
  }
}
