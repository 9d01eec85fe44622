package com.dorderio.app.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.BrandBackend
import com.dorderio.app.start.StartDorderio
import com.dorderio.wattpadcovers.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Spending credits without enough of them offers the packs; buying one needs Play billing, which isn't to be had here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class AvailableCreditActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = BrandBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = BrandBackend.stop()
    }

    @Test
    fun tooFewCreditsOfferThePacksAndBuyingOneWithoutBillingGrantsNothing() {
        BrandBackend.signUp("credits@example.org")
        val intent = Intent(RuntimeEnvironment.getApplication(), AvailableCreditActivity::class.java).putExtra("argRequiredCredit", 1)
        val activity = Robolectric.buildActivity(AvailableCreditActivity::class.java, intent).setup().get()
        BrandBackend.waitFor { activity.findViewById<View>(R.id.llPurchase).visibility == View.VISIBLE }

        activity.findViewById<TextView>(R.id.bBuySmallPack).performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.google_sign_in_unavailable_description), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(activity.creditUsed || activity.isFinishing)
    }
}
