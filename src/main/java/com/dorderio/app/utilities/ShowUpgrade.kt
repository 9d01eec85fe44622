package com.dorderio.app.utilities

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.core.util.newIntent

/** Opens the upgrade screen; [reason] tells the screen and the analytics what led there. */
@JvmName("showUpgradeFrom")
fun Activity.showUpgrade(reason: String, proPlus: Boolean = false) {
    Analytics.track("Show upgrade", mapOf("reason" to reason, "pro_plus" to proPlus))
    startActivity(newIntent<UpgradeActivity>("argReason" to reason, "PRO_PLUS_FLOW" to proPlus))
}

/** Opens the upgrade screen from this activity, if there is one; [forceShow] opens it in any case. */
fun Activity?.promptUpgrade(reason: String, forceShow: Boolean = false) = showUpgrade(this, reason)

fun showUpgrade(activity: Activity?, reason: String, proPlus: Boolean = false) {
    activity?.showUpgrade(reason, proPlus)
}

/** Fetches the account anew, so that its plan and unlocks are current, and tells [callback] whether that worked. */
fun Activity?.refreshAccountStatus(callback: (success: Boolean) -> Unit) {
    val owner = this as? androidx.lifecycle.LifecycleOwner ?: return callback(false)
    owner.lifecycleScope.launch {
        callback(com.dorderio.app.Dorderio.repository.refreshSession("account status") is com.dorderio.app.network.model.UserDetailsResponse.Success)
    }
}
