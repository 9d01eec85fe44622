/*
 * Callback that sets the given preference's summary to the toString form of any value.
 */
package com.dorderio.app.activity.main

import androidx.preference.Preference

class SetPreferenceSummary(private val preference: Preference) : (Any) -> Unit {
    override fun invoke(str: Any) {
        preference.setSummary(str.toString())
    }
}
