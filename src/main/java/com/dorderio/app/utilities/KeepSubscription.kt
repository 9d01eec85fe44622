package com.dorderio.app.utilities

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.dorderio.app.Dorderio
import com.dorderio.app.network.FirestarterK
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.remove
import com.dorderio.core.util.lifecycleScopeOf
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

// The keep-subscription and premium-template purchase calls of the Downgrade screen and the template actions.

/**
 * Looks up, behind a progress dialog, the plan that the user's payment profile is on ("premium", "pro" ...);
 * [onSubscription] gets it, or null when the backend can't tell.
 */
fun Activity.showPurchaseDialog(onSubscription: (String?) -> Unit) {
    val host = this as? ToolbarActivity
    host?.showProgress(R.string.loading)
    FirestarterK<JSONObject>(lifecycleScopeOf, "api/payment/profiles/me/flavour") {
        host?.hideProgress()
        onSubscription(it.json?.optString("plan")?.takeIf(String::isNotEmpty))
    }
}

/** The subscription products of [subscription] when it is one of [plans]: "pro" gives the com.dorderio.pro.* ones. */
fun getSkus(plans: List<String>, subscription: String): List<String> =
    if (subscription !in plans) emptyList() else Constants.subscriptionProducts.filter { ".$subscription." in it }

/** The purchases of any of [skus] that renew ([autoRenewing]) or were cancelled and run out. */
fun List<Purchase>.findPurchase(skus: List<String>, autoRenewing: Boolean): List<Purchase> =
    filter { purchase -> purchase.isAutoRenewing == autoRenewing && purchase.skus.any { it in skus } }

/** Whether the downgrade screen lists the fifth point of the plan (a flag of the config's "pricing", as the plan's others). */
val isPremiumPoint5Visible: Boolean
    get() = Dorderio.config()?.optJSONObject("pricing")?.optBoolean("premium_point_5_visible") == true

/** Forgets the order ids that the backend refused, so the purchases are checked and reported anew. */
fun clearSupportIssues() = defaultPrefs().remove("prefsKeyInvalidOrderIds")
