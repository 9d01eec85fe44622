/*
 * Opens the credit screen for a registered user who needs one credit, waits for the purchase
 * block, and checks that Google payment is the selected method. Tapping the small pack then raises
 * the sign-in-unavailable alert, and the screen neither records the credit as used nor closes.
 */
package com.dorderio.app.activity

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Spending credits without enough of them offers the packs; buying one needs Play billing, which isn't to be had here. */
class AvailableCreditActivityTest : BackendTest() {
    @Test
    fun tooFewCreditsOfferThePacksAndBuyingOneWithoutBillingGrantsNothing() {
        register("credits")
        val intent = Intent(RuntimeEnvironment.getApplication(), AvailableCreditActivity::class.java).putExtra("argRequiredCredit", 1)
        val activity = Robolectric.buildActivity(AvailableCreditActivity::class.java, intent).setup().get()
        // The purchase block is polled until it turns visible, after setup has returned.
        waitFor { activity.findViewById<View>(R.id.llPurchase).visibility == View.VISIBLE }
        assertEquals("Pay with Google", (activity.findViewById<Spinner>(R.id.sPaymentMethod).selectedView as TextView).text.toString())

        activity.findViewById<TextView>(R.id.bBuySmallPack).performClick()
        // The latest dialog is the alert raised by the tap.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.google_sign_in_unavailable_description), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The two flags are joined in one check: either one being true fails it.
        assertFalse(activity.creditUsed || activity.isFinishing)
    }
}
