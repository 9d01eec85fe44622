/*
 * Interface default members that pass a "cmdSubmit" event to onSubmit only when it targets this
 * host activity, and that send "cmdSetNextEnabled" events tagged with that activity's hashCode.
 */
package com.dorderio.app.fragments.tour

import androidx.appcompat.app.AppCompatDelegate
import com.dorderio.app.model.Event
import com.dorderio.core.util.hasActiveView

interface AccountSetupListener : AccountSetupBase {

    val defaultUiValue: String get() = uiValueForNightMode(AppCompatDelegate.getDefaultNightMode())

    val isIdle: Boolean get() = hostActivity?.progressVisibility != 0

    fun onSubmit()

    fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdSubmit" -> {
                val activity = hostActivity
                // The event's viewId must equal the host activity's hashCode, so events sent for
                // another activity are ignored.
                if (activity != null && event.viewId == activity.hashCode()) {
                    val fragment = this.fragment
                    if (fragment == null || fragment.hasActiveView())
                        onSubmit()
                }
            }
        }
    }

    fun setNextEnabled(enabled: Boolean) {
        hostActivity?.let {
            Event("cmdSetNextEnabled", flag = enabled, viewId = it.hashCode()).send()
        }
    }
}
