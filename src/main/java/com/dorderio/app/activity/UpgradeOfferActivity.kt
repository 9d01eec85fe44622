/*
 * Extends the upgrade screen for a limited offer. onCreateView shows the offer views, hides the
 * plan that is not offered, and starts a one-second countdown that closes the screen when the
 * offer expires; onDestroy stops the countdown.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.dorderio.app.model.LimitedOffer
import com.dorderio.core.base.GSON
import com.dorderio.wattpadcovers.R

/**
 * Upgrade screen of a limited offer ("OFFER": the LimitedOffer as JSON): only the offered plan is
 * shown, with the time left until the offer ends.
 */
open class UpgradeOfferActivity : UpgradeActivity() {

    /**
     * Parsed once on first access; null when there is no "OFFER" extra.
     */
    val offer: LimitedOffer? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("OFFER")?.let { GSON.fromJson(it, LimitedOffer::class.java) }
    }

    open val offerTitleView: View? get() = OfferTitleLookup(this, R.id.tvOfferTitle)()
    open val offerHeadlineView: View? get() = OfferHeadlineLookup(this, R.id.tvOfferHeadline)()
    open val timerText: TextView? get() = OfferTimerLookup(this, R.id.tvTimer)()

    override val layoutId: Int get() = R.layout.activity_upgrade_offer

    /**
     * Each tick shows the time left and posts itself again one second later. For example, 90,500
     * ms left gives 90 s, shown as "01:30". An expiry of 0 means no timer.
     */
    private val timer = object : Runnable {
        override fun run() {
            val expires = offer?.expires ?: 0L
            if (expires == 0L) return
            val left = expires - System.currentTimeMillis()
            if (left <= 0) {
                finish()
                return
            }
            timerText?.text = DateUtils.formatElapsedTime(left / 1000)
            timerText?.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        offerTitleView?.visibility = View.VISIBLE
        offerHeadlineView?.visibility = View.VISIBLE
        // Only the offered plan can be bought.
        if (offer?.frequency == "monthly") upgradeAnnualButton.visibility = View.GONE
        else upgradeMonthlyButton.visibility = View.GONE
        // Without an offer or frequency, the monthly button is the one hidden.
        timerText?.visibility = if ((offer?.expires ?: 0L) == 0L) View.GONE else View.VISIBLE
        // The first tick runs right away instead of after one second.
        timer.run()
    }

    override fun onDestroy() {
        // This stops pending ticks, so none can run after destruction.
        timerText?.removeCallbacks(timer)
        super.onDestroy()
    }
}
