package com.dorderio.app.model

import android.app.Activity
import android.content.Intent
import com.dorderio.app.activity.AccountSetupActivity

/**
 * A reward the backend offers for an action (see [AvailableAction]), named by its action [keys]:
 * setting up the account, or starting that setup.
 */
enum class Incentive(val keys: List<String>) {
    SETUP(listOf("setup")),
    SETUP_START(listOf("setup_start"));

    /** Opens what earns the reward: the account setup. */
    fun start(activity: Activity) {
        activity.startActivity(Intent(activity, AccountSetupActivity::class.java))
    }

    companion object {
        /** The first incentive that can still be earned, null when none is left. */
        fun current(): Incentive? = entries.firstOrNull { AvailableAction.forIncentive(it).usesLeft > 0 }
    }
}
