/*
 * Wires the yes and no buttons of the enjoy-the-app dialog: each records its answer under "Rate
 * experience", hands off to the next step and dismisses.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.contactSupport
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus

/**
 * Asks whether the user enjoys the app: a yes leads on to [RateApp], a no to the support form for
 * unhappy users.
 */
class RateExperience : DialogScreenFragment() {

    override val layoutId: Int
        get() = R.layout.dialog_rate_experience

    override fun onCreateView(savedInstanceState: Bundle?) {
        // With no view yet, the method returns before any listener is bound.
        val view = view ?: return
        view.findViewById<View>(R.id.bYes).setOnClickListener {
            Analytics.track("Rate experience", mapOf("answer" to "yes"))
            // The dialog does not show RateApp itself: it posts RATE_APP on the default EventBus,
            // and the screen is opened by whichever subscriber receives that value.
            EventBus.getDefault().post(DialogScreen.RATE_APP)
            dismiss()
        }
        view.findViewById<View>(R.id.bNo).setOnClickListener {
            Analytics.track("Rate experience", mapOf("answer" to "no"))
            // The block adds reason "rate_experience" to what contactSupport passes it, so the
            // unhappy report says where it came from.
            activity?.contactSupport(Support.UNHAPPY) { it.put("reason", "rate_experience") }
            dismiss()
        }
    }
}
