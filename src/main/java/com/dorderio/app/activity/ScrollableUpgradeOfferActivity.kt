/*
 * Uses the scrollable offer layout and finds its title, headline and timer views by id, anew on
 * each read, with null for a missing view.
 */
package com.dorderio.app.activity

import android.widget.TextView
import android.view.View
import com.dorderio.wattpadcovers.R

/** The limited offer's upgrade screen with its plans below scrolled content. */
class ScrollableUpgradeOfferActivity : UpgradeOfferActivity() {

    override val offerTitleView: View? get() = ScrollableOfferTitleLookup(this, R.id.tvOfferTitle)()
    override val offerHeadlineView: View? get() = ScrollableOfferHeadlineLookup(this, R.id.tvOfferHeadline)()
    /**
     * A view of another type also gives null.
     */
    override val timerText: TextView? get() = ScrollableOfferTimerLookup(this, R.id.tvTimer)() as? TextView

    override val layoutId: Int get() = R.layout.activity_upgrade_offer_scrollable
}
