/*
 * Dialog that thanks the user for a credit reward, clears the stored reward preference, fires
 * confetti and closes on the button. Its message adds either the number of credits given or the
 * current balance.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.confetti
import com.dorderio.app.utilities.getAvailableCredit
import com.dorderio.app.utilities.getGivenName
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.remove
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.lazyView
import com.dorderio.wattpadcovers.R

class CreditReward : DialogScreenFragment() {

    override val name = "Credit Reward"

    private val tvCredit by lazyView<TextView>(R.id.tvCredit)
    private val bClose by lazyView<View>(R.id.bClose)

    override val layoutId get() = R.layout.dialog_credit_reward

    override fun onDialogCreated(d: AlertDialog) {
        // The preference is removed as soon as the dialog is created, even if the user never
        // presses bClose.
        getPreferences().remove("prefsKeyCreditReward")
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // A missing or zero "item" argument selects the balance line; for example, item 5 appends
        // the plural message for 5 credits.
        val item = arguments?.getInt("item") ?: 0
        tvCredit.text = getFormattedString(R.string.thanks_s, getGivenName()) + if (item > 0)
            "\n" + getPluralString(R.plurals.p_weve_given_you_d_more_credits, item)
        else
            "\n" + getString2(R.string.your_new_balance_is) + " " + getPluralString(R.plurals.p_credits, getAvailableCredit())

        bClose.setOnClickListener { dismiss() }
        activity.confetti()
    }
}
