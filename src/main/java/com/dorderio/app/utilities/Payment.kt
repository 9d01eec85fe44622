/*
 * Lets an implementing screen run a payment request and report how it ended. The implementer
 * supplies the host activity, progress view, price, currency, product, reason and flow, plus the
 * abstract processPayment entry point and validateResponse. The default processPayment fills in
 * the request JSON, shows progress, sends the request through sendPaymentRequest and branches on
 * the response status and body shape. Every outcome passes through onPurchaseResult, which logs
 * analytics and, on success, also stores a preference flag and grants user consent. Failures end
 * in showCommonError, in showError or in a contact-support dialog.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.core.os.bundleOf
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.network.toLogString
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getString
import com.dorderio.core.base.prefs
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.changeVisibility
import com.dorderio.core.util.copyToClipboardWithoutLabel
import com.dorderio.core.util.logError
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.onDismiss
import com.dorderio.core.util.openUri
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.showMessageAlert
import com.dorderio.core.util.toCurrencyCode
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URLEncoder
import java.util.Currency

interface Payment {
    val hostActivity: ToolbarActivity?
    val progressMain: View?
    val price: Double?
    val currency: String?
    val product: String
    val reason: String
    val flow: String

    /**
     * Reports the failure to analytics before showing the alert. When notLocalized is set and the
     * user's language is not English, a Translate button copies the message and opens Google
     * Translate with the URL-encoded message as the text and the user's language as the target.
     */
    fun showCommonError(message: String, notLocalized: Boolean = false) {
        onPurchaseResult(false)

        showDialog(hostActivity?.showMessageAlert(message) {
            if (notLocalized && userLocaleOrDefault.language != "en")
                positiveButton(R.string.translate) { _ ->
                    hostActivity?.copyToClipboardWithoutLabel(message, R.string.text_copied_to_clipboard, R.string.error)
                    hostActivity?.openUri("https://translate.google.com/?sl=auto&tl=${userLocaleOrDefault.language}&text=${URLEncoder.encode(message, "utf-8")}&op=translate")
                }

            onDismiss {}
        })
    }
    /**
     * Analytics always receive "USD" whatever the currency property holds, and a missing price is
     * sent as -1.0. The Facebook purchase event fires only on success with a positive price, so
     * the -1.0 fallback never reaches it.
     */
    fun onPurchaseResult(success: Boolean) {
        if (success) {
            prefs().putBoolean("prefsKeyMadePurchase", true)
            hostActivity?.provideUserConsent(true)
        }
        val flow = flow
        val product = product
        val price = price ?: -1.0
        val currency = "USD"
        val reason = reason
        Analytics.logPurchaseResult(success, flow, product, price, currency, reason)

        if (success && price > 0) {
            val value = BigDecimal.valueOf(price)
            val currencyCode = Currency.getInstance("USD")
            val parameters = bundleOf("flow" to flow, "product" to product, "reason" to reason)
            FacebookPurchaseLogger.logPurchase(value, currencyCode, parameters)
        }
    }
    /**
     * Sends the same fields as onPurchaseResult, with the same -1.0 price fallback and fixed "USD"
     * currency.
     */
    fun logPurchaseStart() {
        val flow = flow
        val product = product
        val price = price ?: -1.0
        val currency = "USD"
        val reason = reason
        Analytics.logPurchaseStarted(flow, product, price, currency, reason)
    }
    fun processPayment(source: String? = null, cardToken: String? = null)

    /**
     * Source takes precedence over cardToken, and only one of them is put into the params. If
     * neither is given and the payment is not credits-only, the method returns silently, with no
     * progress shown and no result reported.
     */
    fun processPayment(
        source: String?,
        cardToken: String?,
        joParams: JSONObject,
        method: PaymentMethod = PaymentMethod.CARD,
        payingWithCredits: Boolean = false,
        payingOnlyWithCredits: Boolean = false
    ) {
        var sourceOrToken = source
        if (source != null) {
            joParams.put("source", source)
        } else if (cardToken != null) {
            sourceOrToken = cardToken
            joParams.put("card", cardToken)
        } else if (!payingOnlyWithCredits) {
            return
        }

        // Currency is added only when the request has no "items". It comes from the currency
        // property through toCurrencyCode and defaults to "usd".
        if (!joParams.has("items"))
            joParams.put("currency", currency?.toCurrencyCode() ?: "usd")

        // Progress is shown before sending and hidden at the start of the callback, whatever the
        // outcome.
        if (progressMain?.visibility != View.VISIBLE)
            progressMain?.changeVisibility(View.VISIBLE)

        sendPaymentRequest(joParams, method) {
            hostActivity?.let { activity -> Session.resumeInBackground(activity) }
            progressMain?.changeVisibility(View.GONE)

            val statusCode = it.statusCode
            // A body that is not a JSONObject reaches validateResponse as null.
            if (statusCode < 300 && validateResponse(it.body as? JSONObject, joParams)) {
                logVerbose("jsonResult: ${it.body}")

                onPurchaseResult(true)

                val data = joParams.toString()
                // The event carries the serialized request params together with the raw response
                // body.
                Event("cmdNotifyPaymentSuccessful", product, statusCode, data, it.body).post()

                if (payingWithCredits)
                    hostActivity?.refreshCredits()
            } else if (it.isOffline)
                showCommonError(getString(R.string.please_check_your_connection))
            else {
                // Each takeIf/also chain yields null when its condition fails, so control falls
                // through to the next check. A 400 status with a quoted string body, for example
                // "\"Card declined\"", is shown as Card declined with the translate option.
                if (statusCode == 400 && ((it.body as? String)?.replace("\"", "")?.takeIf { text -> text.isNotEmpty() }?.also { _ ->
                    logError(Exception("Process $method payment failed for $sourceOrToken, status ${it.statusCode} ${it.body}"))
                    showCommonError((it.body as String).removeSurrounding("\""), true)
                }) != null)
                    return@sendPaymentRequest
                else if (((it.body as? JSONObject)?.takeIf { json -> json.has("message") }?.also { json ->
                    logError(Exception("Process $method payment failed for $sourceOrToken, status ${it.statusCode} ${it.body}"))
                    // With a JSON message, a 400 status shows it as a translatable alert, and any
                    // other status goes to showError tagged "stripe".
                    val message = json.getString("message")
                    if (statusCode == 400)
                        showCommonError(message, notLocalized = true)
                    else
                        showError("stripe", message, joParams)
                }) != null)
                    return@sendPaymentRequest
                else if (it.body is String) {
                    logError(Exception("Process $method payment failed for $sourceOrToken, status ${it.statusCode} ${it.body}"))
                    showError("stripe", (it.body as String).removeSurrounding("\""), joParams)
                    return@sendPaymentRequest
                }

                // Remaining bodies, such as null or JSON without "message", get a connectivity
                // check first. If the user must go online, only the failure is recorded. Otherwise
                // the code logs the error, records the failure and offers support with the params,
                // the status and any JSON response attached.
                hostActivity.checkUserOnline { userNeedsToGoOnline ->
                    if (userNeedsToGoOnline)
                        onPurchaseResult(false)
                    else {
                        logError(Exception("Process $method payment failed for $sourceOrToken, status ${it.statusCode} ${it.body.toLogString()}"))

                        onPurchaseResult(false)

                        hostActivity?.showContactErrorDialog {
                            hostActivity?.contactSupport(Support.PURCHASE, attachLogs = true) { joData ->
                                joData.put("reason", "payment_issue").put("data", joParams).put("http_status", statusCode).also { json ->
                                    (it.body as? JSONObject)?.let { json.put("response", it) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    fun validateResponse(joResponse: JSONObject?, joParams: JSONObject): Boolean
    /**
     * Records the failure, then offers a support contact whose payload key is built from
     * errorSource, so "stripe" becomes "stripe_error".
     */
    fun showError(errorSource: String, error: String, data: JSONObject? = null) {
        onPurchaseResult(false)

        hostActivity?.showSuggestContactDialog("payment_issue") {
            hostActivity?.contactSupport(Support.PURCHASE, attachLogs = true) {
                it.put("reason", "payment_issue")
                if (data != null) it.put("data", data)
                it.put("${errorSource}_error", error)
            }
        }
    }
}
