/*
 * Checks, without a backend, which flow the upgrade screens choose from their start intent.
 * showUpgrade called from a plain host starts UpgradeActivity, and that screen is in the prompt
 * flow only. An intent with a monthly offer under OFFER puts UpgradeOfferActivity in the offer
 * flow and shows only the monthly button. isPremium staying false shows that opening a screen
 * grants nothing.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.model.LimitedOffer
import com.dorderio.app.utilities.isPremium
import com.dorderio.app.utilities.showUpgrade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Upgrade screens: which flow a start gives, and that opening one unlocks nothing. */
@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {

    @Test
    fun theExpiryPromptOpensTheUpgradeScreenLockedInThePromptFlow() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.showUpgrade("Use after expiry")
        // The start intent is taken from the host's shadow and used to build the screen, since
        // Robolectric records the start without launching it.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(UpgradeActivity::class.java.name, started.component?.className)

        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java, started).setup().get()
        assertTrue(upgrade.isPromptFlow())
        assertFalse(upgrade.isTrialFlow())
        assertFalse(upgrade.isOfferFlow())
        assertFalse(isPremium())
    }

    @Test
    fun aMonthlyLimitedOfferShowsOnlyTheMonthlyPlan() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UpgradeOfferActivity::class.java)
            .putExtra("argReason", "Email campaign")
            .putExtra("OFFER", LimitedOffer("upgrade", "monthly", 0).jsonString)
        val offer = Robolectric.buildActivity(UpgradeOfferActivity::class.java, intent).setup().get()
        // An offer start counts both as the offer flow and as the combined prompt, retention or
        // offer flow.
        assertTrue(offer.isOfferFlow() && offer.isPromptOrRetentionOrOfferFlow())
        assertEquals(android.view.View.VISIBLE, offer.upgradeMonthlyButton.visibility)
        assertEquals(android.view.View.GONE, offer.upgradeAnnualButton.visibility)
    }
}
