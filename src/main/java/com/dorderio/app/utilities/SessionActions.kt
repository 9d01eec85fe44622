package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.CreditOfferActivity
import com.dorderio.app.activity.ScrollableUpgradeOfferActivity
import com.dorderio.app.activity.UpgradeOfferActivity
import com.android.billingclient.api.Purchase
import com.dorderio.app.Dorderio
import com.dorderio.app.LandingActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.LimitedOffer
import com.dorderio.core.base.getBoolean
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.asToolbarActivity
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The offer that the config runs now, if one runs and has not expired. */
fun currentLimitedOffer(): LimitedOffer? {
    val jo = Dorderio.config()?.optJSONObject("limited_offer") ?: return null
    return LimitedOffer(jo.optString("key"), jo.optString("frequency"), jo.optLong("expires"))
        .takeIf { it.key.isNotEmpty() && (it.expires == 0L || it.expires > System.currentTimeMillis()) }
}

/** Whether a limited offer is on screen now. */
fun showsLimitedOffer(): Boolean = userPrefs.getBoolean("prefsKeyOfferingDiscount")

/**
 * Opens the limited offer ([offer], else the one the config runs) over this screen: the credit
 * offer or an upgrade offer. An offer the user skipped shows again only
 * when [replace]d by a newer one.
 */
fun Activity?.showLimitedOffer(offer: LimitedOffer? = null, replace: Boolean = false) {
    val activity = this ?: return
    val limitedOffer = offer ?: currentLimitedOffer() ?: return
    if (activity.isFinishing || activity is Iab || (!replace && userPrefs.getBoolean("prefsKeySkippedLimitedOffer_${limitedOffer.key}"))) return
    userPrefs.edit().putBoolean("prefsKeySkippedLimitedOffer_${limitedOffer.key}", true).apply()
    val screen = when (limitedOffer.key) {
        "credits" -> CreditOfferActivity::class.java
        "upgradeScrollable" -> ScrollableUpgradeOfferActivity::class.java
        else -> UpgradeOfferActivity::class.java
    }
    // The same screens as the offers' links open (see RedirectActivity).
    activity.startActivity(
        Intent(activity, screen)
            .putExtra("argReason", "Limited offer ${limitedOffer.key}")
            .putExtra("PRO_PLUS_FLOW", isProPlus)
            .putExtra("OFFER", limitedOffer.jsonString)
    )
}

/** Warns that the payment of [product] is on hold; null when the screen can show no dialog now. */
fun Activity.showAccountHoldDialog(product: String): AlertDialog? {
    if (asToolbarActivity()?.canShowDialog() == false || isFinishing) return null
    return alertCompat(R.string.account_hold_message) {
        positiveButton(R.string.fix, AccountHoldResolve(this@showAccountHoldDialog, product))
        negativeButton(R.string.skip, AccountHoldIgnore)
    }.showDialog()
}

/** Opens the store's page for the subscription of [product], where its payment is fixed. */
fun Context.resolveAccountHold(product: String) {
    Analytics.track("User resolving account hold")
    openSubscriptionSettings(product)
}

/** Opens the store's page for the subscription of [product], where it is managed or cancelled. */
fun Context.openSubscriptionSettings(product: String) {
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=$product&package=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Opens the store's page of the user's subscriptions, where they are managed and cancelled. */
fun Context.manageSubscriptions() {
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Restarts the app from its start screen. */
fun Context.reloadApp() {
    startActivity(Intent(this, LandingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}

/** Keeps the device's push token; a new one is registered with the backend. */
suspend fun handleFcm(activity: Activity) {
    val task = runCatching { FirebaseMessaging.getInstance().token }.getOrNull() ?: return
    val token = suspendCancellableCoroutine<String?> { continuation ->
        task.addOnCompleteListener { continuation.resume(if (it.isSuccessful) it.result else null) }
    }
    if (!token.isNullOrEmpty() && token != firebaseToken) {
        firebaseToken = token
        Event("cmdRegisterPushSubscription").send()
    }
}

/** Fetches the account and its details for the scheduler, then runs [andDo]. */
fun Activity.fetchAccountDetails(andDo: () -> Unit) {
    (this as? LifecycleOwner)?.lifecycleScope?.launchSafely {
        Dorderio.userRepository.fetchUserDetails(force = true)
        andDo()
    }
}

/** The store's subscriptions of this device (the purchases that renew), for [callback]. */
fun Activity.querySubscriptions(callback: (List<Purchase>) -> Unit) {
    val helper = BillingHelper()
    helper.connect(this) { result ->
        if (!result.isSuccess) {
            helper.release()
            callback(emptyList())
        } else helper.queryInventory(subscriptionSkus = emptyList(), loadSkuDetails = false) { _, _, purchases ->
            helper.release()
            callback(purchases.filter { it.isAutoRenewing })
        }
    }
}

/** Refreshes the session until the backend grants what was bought ([isEntitled]), then runs [onEntitled]. */
fun awaitEntitlement(activity: Activity, isEntitled: () -> Boolean, onEntitled: () -> Unit) {
    (activity as? LifecycleOwner)?.lifecycleScope?.launchSafely {
        repeat(3) {
            Dorderio.repository.refreshSession("purchase entitlement")
            if (isEntitled()) return@launchSafely onEntitled()
            kotlinx.coroutines.delay(2000L)
        }
    }
}
