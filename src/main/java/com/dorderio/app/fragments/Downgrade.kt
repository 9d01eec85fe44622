/*
 * Lets a subscriber either keep their subscription or downgrade the account, and reacts to each
 * choice. The keep button connects a BillingHelper, queries inventory, shows a purchase dialog and
 * launches a matching purchase before finishing the activity. The downgrade button sends a DELETE
 * to the payment profile endpoint and sorts the reply into errors or a cancellation. A
 * cancellation is saved to user preferences, the activity gets RESULT_OK, and the screen either
 * moves to a feedback screen or finishes. fromInApp is read in onCreate, and the back rule, the
 * close button and the feedback screen's arguments all depend on it.
 */
package com.dorderio.app.fragments

import android.widget.Button
import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.model.AppInfo
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.clearSupportIssues
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.findPurchase
import com.dorderio.app.utilities.getSkus
import com.dorderio.app.utilities.getOrderIds
import com.dorderio.app.utilities.isSuccess
import com.dorderio.app.utilities.isPaidContext
import com.dorderio.app.utilities.isPremium
import com.dorderio.app.utilities.launchPurchase
import com.dorderio.app.utilities.isPremiumPoint5Visible
import com.dorderio.app.utilities.isPro
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.showPurchaseDialog
import com.dorderio.app.utilities.showSupportDialog
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.app.utilities.userPreferences
import com.dorderio.app.utilities.test.downgrade
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.base.readBoolean
import com.dorderio.core.base.readStringSet
import com.dorderio.core.base.setUpToolbarScrollBehaviour
import com.dorderio.core.base.string
import com.dorderio.core.base.writeBoolean
import com.dorderio.core.base.writeStringSet
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.dismissDialogs
import com.dorderio.core.util.dismissProgress
import com.dorderio.core.util.isAlive
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.isDialogShowable
import com.dorderio.core.util.logException
import com.dorderio.core.util.logMessage
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.showMessage
import com.dorderio.wattpadcovers.R
import com.dorderio.core.util.withArgs
import org.json.JSONObject
import com.dorderio.core.util.LazyViewBinder

class Downgrade : ScreenFragment() {
    override val screen = Screen.DOWNGRADE
    /**
     * When not opened from in-app, back is always allowed; when opened from in-app, it depends
     * only on the superclass.
     */
    override val isBackAllowed: Boolean
        get() = super.isBackAllowed || !fromInApp

    /**
     * Set once in onCreate from the "argFromInApp" argument; it defaults to false if that key is
     * absent.
     */
    var fromInApp = false

    override val layoutId = R.layout.fragment_downgrade

    private val tvSubscription by LazyViewBinder<TextView>(this, R.id.tvSubscription)
    private val tvPremiumPoint5 by LazyViewBinder<TextView>(this, R.id.tvPremiumPoint5)
    private val bDowngrade by LazyViewBinder<Button>(this, R.id.bDowngrade)
    private val bClose by LazyViewBinder<Button>(this, R.id.bClose)
    private val sv by LazyViewBinder<View?>(this, R.id.sv, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment was created without arguments, so callers must always pass
        // a Bundle.
        fromInApp = arguments!!.getBoolean("argFromInApp")
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        downgrade.button.keepSubscription.set(bClose)
        downgrade.button.downgradeAccount.set(bDowngrade)
        sv?.setUpToolbarScrollBehaviour(true, false)
        // Only premium-without-pro picks R.string.premium; pro, or neither flag, picks
        // R.string.pro, giving e.g. "<app name> <pro text>".
        tvSubscription.text = "${AppInfo.name()} ${string(
            if (isPremium && !isPro) R.string.premium else R.string.pro)}"

        // Nothing here hides the view, so in the other cases it keeps whatever visibility the
        // layout gives it.
        if (isPro && isPremiumPoint5Visible)
            tvPremiumPoint5.visibility = View.VISIBLE

        bClose.setOnClickListener {
            // From in-app, closing just ends the activity with no billing check.
            if (fromInApp) {
                activity?.finish()
                return@setOnClickListener
            }

            dismissDialogs()
            showProgress(R.string.checking_for_existing_purchases, R.string.loading)
            // A new helper is made on each click, and every path below disconnects it.
            val billingUtils = BillingHelper()
            // On success the callback below disconnects the helper and hides progress itself, so it
            // returns early to skip the shared cleanup; a detached fragment falls through to it.
            billingUtils.connect(requireActivity()) { result ->
                if (isAttached()) {
                    if (result.isSuccess) {
                        // Only the inventory argument is used, and it may be null.
                        billingUtils.queryInventory { _, _, inv ->
                            if (isAttached())
                                activity?.showPurchaseDialog { subscription ->
                                    if (isAlive()) {
                                        // A null choice shows an error and leaves the activity
                                        // open; a null inventory finishes without launching
                                        // anything.
                                        if (subscription == null)
                                            showError()
                                        else if (inv != null) {
                                            // Takes the first purchase matching the chosen
                                            // subscription's SKUs and launches its first SKU; the
                                            // activity finishes whether or not a match was found.
                                            inv.findPurchase(getSkus(AppInfo.plans(), subscription), false).firstOrNull()
                                                ?.let { purchase -> activity?.launchPurchase(purchase.skus.first()) }
                                            activity?.finish()
                                        } else
                                            activity?.finish()
                                    }
                                }

                            // A failing disconnect is only logged, so progress is still hidden.
                            try {
                                billingUtils.disconnect()
                            } catch (e: Throwable) {
                                logException(6, e)
                            }

                            hideProgress()
                        }

                        return@connect
                    }
                }

                // Reached on a failed connection, or when the fragment has detached. The support
                // dialog shows only for a failure with a live, dialog-capable fragment outside a
                // paid context.
                if (!result.isSuccess && isAlive() && isDialogShowable() && !isPaidContext(activity))
                    activity?.showSupportDialog("keep_subscription")

                try {
                    billingUtils.disconnect()
                } catch (e: Throwable) {
                    logException(6, e)
                }

                hideProgress()
            }
        }

        bDowngrade.setOnClickListener {
            dismissDialogs()
            showProgress(R.string.processing)
            // Made non-cancelable so the user cannot dismiss progress while the DELETE is pending.
            progressDialog?.setCancelable(false)

            // Support issues are cleared only while no earlier in-app cancellation has been
            // recorded.
            if (!userPreferences.readBoolean("prefsKeyCancelledInApp"))
                clearSupportIssues()

            // Captured once, so the callback keeps using this activity even if the fragment
            // detaches before the reply.
            val activity = activity
            FirestarterK<JSONObject>(activity?.lifecycleScope, "api/payment/profiles/me/flavour", host = AppConfig.environment,
                method = MethodType.DELETE) {
                val json = it.json
                val errors = json?.optJSONObject("errors")

                val knownErrors = mutableSetOf<String>()
                val attemptedCriticalErrors = mutableSetOf<String>()

                // A missing body or missing "success" array counts as 0, meaning not successful.
                val successCount = it.json?.optJSONArray("success")?.length() ?: 0
                val isSuccess = successCount > 0

                // No content in the response means there was nothing left to cancel
                var alreadyCancelled = it.statusCode == 204 && it.json == null

                // Each error value is sorted: exactly "Already cancelled" marks the subscription
                // as already cancelled; text containing "iTunes" in any case is known; anything
                // else is critical.
                errors?.keys()?.forEach { key ->
                    val error = errors.optString(key)
                    if (error == "Already cancelled")
                        alreadyCancelled = true
                    else if (error.contains("iTunes", true)) // shown to the user as they are
                        knownErrors += error
                    else
                        attemptedCriticalErrors += error
                }

                // Parsed as (!isSuccess && !alreadyCancelled) || known || critical. So a reply
                // with one success entry plus any error still takes the error path.
                if (!isSuccess && !alreadyCancelled || knownErrors.isNotEmpty() || attemptedCriticalErrors.isNotEmpty()) {
                    logMessage("api/payment/profiles/me/flavour returned ${it.statusCode}: ${it.json}")
                    dismissProgress()
                    if (!isAlive()) return@FirestarterK

                    // Known errors with no critical ones are joined one per line and shown with
                    // links made tappable through LinkMovementMethod.
                    if (knownErrors.isNotEmpty() && attemptedCriticalErrors.isEmpty()) {
                        val message = SpannableString(knownErrors.joinToString("\n"))
                        Linkify.addLinks(message, Linkify.ALL)
                        val dialog = (activity?.alertCompat(message) {
                            positiveButton(android.R.string.ok) {}
                        }).showDialog()
                        (dialog?.findViewById<View>(android.R.id.message) as? TextView)?.movementMethod =
                            LinkMovementMethod.getInstance()
                    } else if (it.json != null) {
                        if (activity != null)
                            activity.showSupportDialog("cancel_subscription", onDone = {
                                activity.contactSupport { joData ->
                                    joData.put("reason", "cancel_subscription").put("http_status", it.statusCode)
                                        .put("http_result", it.json)
                                }
                            })
                    } else if (!activity.userNeedsToGoOnline())
                        activity?.showSupportDialog("cancel_subscription_${it.statusCode}")
                } else {
                    val prefs = userPreferences
                    prefs.writeBoolean("prefsKeyCancelledInApp", true)
                    // The saved set replaces any earlier one and is the union of current, foreign
                    // and account-hold order IDs.
                    prefs.writeStringSet("prefsKeyCancelledOrderIds", getOrderIds() +
                        prefs.readStringSet("prefsKeyForeignOrderIds") +
                        prefs.readStringSet("prefsKeyAccountHoldOrderIds"))

                    // Progress is dismissed and RESULT_OK set only when the captured activity
                    // exists.
                    activity?.let { host ->
                        dismissProgress()
                        host.setResult(Activity.RESULT_OK)
                    }
                    // Checked after the preferences are written, so the cancellation is recorded
                    // even if the fragment is gone.
                    if (!isAlive()) return@FirestarterK

                    // A true success opens the feedback screen; the already-cancelled case shows a
                    // message and finishes the activity.
                    if (isSuccess) {
                        showMessage(activity, R.string.finished)

                        (activity as? ContainerActivity)?.let { container ->
                            val fragment = Screen.PREMIUM_FEEDBACK.create()
                            fragment.withArgs("argFromInApp" to fromInApp)
                            // Not added to the back stack, so back from feedback does not return
                            // to this screen.
                            container.showScreen(fragment, transition = Transition.RIGHT, addToBackStack = false)
                        }
                    } else {
                        showMessage(activity, R.string.subscription_already_cancelled)
                        activity?.finish()
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
