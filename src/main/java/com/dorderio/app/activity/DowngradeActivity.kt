package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.withArguments

/**
 * Cancelling the subscription: shows the Downgrade screen. "argFromInApp" is false when the Play Store
 * cancellation of the plan "item" led here; the cancellation reports tell a business plan by that sku.
 */
class DowngradeActivity : ContainerActivity() {

    val fromInApp: Boolean
        get() = intent.getBooleanExtra("argFromInApp", true)

    /** The sku of the cancelled plan, when the Play Store cancellation led here. */
    private val sku: String?
        get() = intent.getStringExtra("item")

    val businessPlan: Boolean
        get() = sku?.contains(".business.") == true

    val isBusiness: Boolean
        get() = businessPlan

    /** True once the keep-subscription purchase flow has answered. */
    var purchaseFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            showScreen(Screen.DOWNGRADE.create().withArguments("argFromInApp" to fromInApp))
    }

    /** The cancellation request has answered: its progress goes away. */
    fun onFinished() = hideProgress()
}
