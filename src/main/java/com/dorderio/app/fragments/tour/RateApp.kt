/*
 * Wires the two buttons of the rate-the-app dialog: each records its answer under the "Rate app"
 * analytics event and then dismisses; only Rate first hands off to the host activity's store page.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.openAppStorePage
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R

/** Asks a user who likes the app to rate it in the store, which it opens. */
class RateApp : DialogScreenFragment() {

    override val layoutId: Int
        get() = R.layout.dialog_rate_app

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Before the view exists or after it is gone there is nothing to bind, so no listener is
        // set.
        val view = view ?: return
        view.findViewById<View>(R.id.bRate).setOnClickListener {
            Analytics.track("Rate app", mapOf("answer" to "rate"))
            activity?.openAppStorePage()
            dismiss()
        }
        view.findViewById<View>(R.id.bLater).setOnClickListener {
            Analytics.track("Rate app", mapOf("answer" to "later"))
            dismiss()
        }
    }
}
