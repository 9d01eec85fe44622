package com.dorderio.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import android.widget.TextView
import com.dorderio.app.activity.CreditOfferActivity
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.activity.UpgradeOfferActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.start.BackendTest
import com.dorderio.app.widget.PaymentMethods
import com.dorderio.wattpadcovers.R
import com.dorderio.app.utilities.isPremium
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** An e-mail's offer link opens its offer screen, which stays open and unlocks nothing. */
class OfferLinkTest : BackendTest() {
    private fun open(link: String) = Robolectric.buildActivity(RedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()

    /** The payment method that the offer's selector shows. */
    private fun shownMethod(offer: Activity) = (offer.findViewById<Spinner>(R.id.sPaymentMethod).selectedView as TextView).text.toString()

    @Test
    fun theUpgradeOfferLinkOpensTheMonthlyOffer() {
        // A link of the app's scheme names the account that it is for first.
        val id = register("sale").getLong("id")
        open("covers://app/$id/upgrade/summer_sale?flow=discount_monthly")

        val offer = Robolectric.buildActivity(UpgradeOfferActivity::class.java, waitForStarted(UpgradeOfferActivity::class.java)).setup().get()
        assertEquals("monthly", offer.offer?.frequency)
        assertFalse(offer.isFinishing || isPremium())
        assertEquals("Pay with Google", shownMethod(offer))
    }

    /** The upgrade link's payment row opens the methods dialog; each method that it offers is picked there and shown in the row. */
    @Test
    fun eachMethodPickedOnTheUpgradeScreenIsShownInItsRow() {
        register("spring")
        open("covers://app/upgrade?reason=Spring_mail")
        Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup()
        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java, waitForStarted(UpgradeActivity::class.java)).setup().get()
        fun dialog() = upgrade.supportFragmentManager.fragments.filterIsInstance<PaymentMethods>().singleOrNull()?.takeIf { it.view != null }
        for (i in PaymentMethod.values().indices.reversed()) {
            val now = android.os.SystemClock.uptimeMillis()
            upgrade.findViewById<Spinner>(R.id.sPaymentMethod).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
            waitFor { dialog()?.recyclerView?.findViewHolderForAdapterPosition(dialog()!!.toAdapterPosition(i)) != null }
            val method = dialog()!!.items[i]
            dialog()!!.recyclerView.findViewHolderForAdapterPosition(dialog()!!.toAdapterPosition(i))!!.itemView.performClick()
            waitFor { dialog() == null }
            assertEquals(upgrade.getString(method.titleId!!), shownMethod(upgrade))
        }
    }

    @Test
    fun theCreditOfferLinkOpensTheCreditOffer() {
        val id = register("promo").getLong("id")
        // The account's details, as the app's start fetches them, turn credits on.
        runBlocking { Dorderio.repository.refreshSession("offer link") }
        open("covers://app/$id/credits/spring_promo?flow=discount")

        val offer = Robolectric.buildActivity(CreditOfferActivity::class.java, waitForStarted(CreditOfferActivity::class.java)).setup().get()
        assertFalse(offer.isFinishing)
        // $7.99 against $19.99
        assertEquals("Save 60%", offer.findViewById<TextView>(R.id.tvSave).text.toString())
        assertEquals("Pay with Google", shownMethod(offer))
    }
}
