/*
 * Calls showLimitedOffer on a bare Activity and reads the intents it starts through the
 * Robolectric shadow. It also starts a monthly purchase on UpgradeActivity while no billing store
 * is connected. nextStartedActivity takes the recorded intent off the queue, so each read sees
 * only what was started since the previous read.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.model.LimitedOffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Session offers and purchases: an offer opens its screen once, and a purchase without the store grants nothing. */
@RunWith(RobolectricTestRunner::class)
class LimitedOfferTest {

    @Test
    fun anOfferOpensItsScreenOnceUnlessANewerOneReplacesIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An offer of kind "credits" is expected to open CreditOfferActivity.
        val offer = LimitedOffer("credits", "", 0L)
        host.showLimitedOffer(offer)
        assertEquals("com.dorderio.app.activity.CreditOfferActivity", shadowOf(host).nextStartedActivity?.component?.className)
        // Showing the same offer again starts nothing, so the queue is empty.
        host.showLimitedOffer(offer)
        assertNull(shadowOf(host).nextStartedActivity)
        // With replace = true, the same offer opens its screen again.
        host.showLimitedOffer(offer, replace = true)
        assertEquals("com.dorderio.app.activity.CreditOfferActivity", shadowOf(host).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPurchaseWithoutTheStoreGrantsNoPlan() {
        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        upgrade.startMonthlyPurchase()
        // Runs the main-looper tasks posted by the purchase start, so its outcome is settled
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(isPremium())
        assertTrue(subscriptionOrderIds.isEmpty())
        // The failed purchase leaves the upgrade screen open.
        assertFalse(upgrade.isFinishing)
    }
}
