/*
 * Shows business features and a button asking the company admin to upgrade. Progress visibility
 * doubles as a busy flag: clicks check it, and the request shows it until either result branch
 * ends.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.fragments.tour.BusinessOnboardingAdvantagesAdapter
import com.dorderio.app.network.model.onFailure
import com.dorderio.app.network.model.onSuccess
import com.dorderio.app.utilities.activeCompanyIdInt
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpgradeBusinessAsMember : ScreenFragment() {
    override val screen: Screen get() = Screen.UPGRADE_BUSINESS_AS_MEMBER
    override val layoutId: Int get() = R.layout.fragment_upgrade_business_as_member
    private val repository = Dorderio.repository

    override fun onCreateView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvFeatures).adapter = BusinessOnboardingAdvantagesAdapter()
        requireView().findViewById<View>(R.id.bAskAdmin).setOnClickListener {
            // Ignore clicks while a request is already in progress
            if (getProgressVisibility() != View.VISIBLE) handleAskAdminClick()
        }
    }

    private fun handleAskAdminClick() {
        // Set before launching so a second tap before the call returns sees VISIBLE and is
        // ignored.
        setProgressVisibility(View.VISIBLE)

        lifecycleScope.launch {
            // The request is for the currently active company.
            repository.askAdminToUpgrade(activeCompanyIdInt).onSuccess {
                toolbarActivity?.showDialog(
                    DialogScreen.SUCCESS.create().withArgs(
                        "argTitle" to R.string.request_has_been_sent,
                        "argSubtitle" to R.string.your_request_to_the_admin_etc_sent_successfully
                    )
                )

                // Suspends 3.5 seconds so the success dialog stays readable before the activity
                // closes; progress stays visible, so taps remain blocked.
                delay(3500)

                activity?.finish()
            }.onFailure { _, _ ->
                showErrorMessage(activity)
            }

            // Runs after either branch, so the button works again after a failure.
            setProgressVisibility(View.GONE)
        }
    }
}
