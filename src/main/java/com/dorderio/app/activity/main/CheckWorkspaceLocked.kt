/*
 * Returns whether the workspace is locked, and when it is, first tells the settings activity
 * through onWorkspaceLocked.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.isWorkspaceLocked

class CheckWorkspaceLocked(private val activity: SettingsActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        val locked = isWorkspaceLocked
        if (locked)
            activity.onWorkspaceLocked()

        return locked
    }
}
