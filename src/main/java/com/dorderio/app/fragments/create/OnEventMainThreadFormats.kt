package com.dorderio.app.fragments.create

import androidx.fragment.app.FragmentActivity

import com.dorderio.app.utilities.TemplateAutomation

internal suspend fun Formats.onEventMainThreadFormats() {
    // Template automation only runs when there is no data yet; without an activity nothing else happens
    if (automationData() == null) {
        val activity: FragmentActivity = activity ?: return
        TemplateAutomation.start(activity, withDelay = true)
    }
    // Reached when automation data already exists or after automation starts; a null activity
    // returns before this refresh.
    refreshAfterAutomation()
}
