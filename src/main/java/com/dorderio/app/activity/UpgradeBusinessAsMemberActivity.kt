/*
 * Hosts the upgrade-business-as-member screen and, when the workspace is locked, routes finishing
 * through settings so this activity closes only after settings is opened.
 */
package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.SettingsActivity
import com.dorderio.app.utilities.isWorkspaceLocked
import com.dorderio.core.util.newIntent

class UpgradeBusinessAsMemberActivity : SkippableContainerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so recreation with saved state does not call showScreen again.
        if (savedInstanceState == null)
            showScreen(Screen.UPGRADE_BUSINESS_AS_MEMBER)
    }

    override fun finish() {
        if (isWorkspaceLocked) {
            // Open settings first, then finish this screen
            startActivityAndThen(newIntent<SettingsActivity>()) {
                super.finish()
            }
        } else {
            super.finish()
        }
    }
}
