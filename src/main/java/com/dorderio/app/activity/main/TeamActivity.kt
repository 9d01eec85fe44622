package com.dorderio.app.activity.main

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.fragment.ScreenFragment

/**
 * Hosts the team screen (members, invitations and search); the launching intent's extras become
 * its arguments, as for the other container screens.
 */
class TeamActivity : ContainerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            val fragment: ScreenFragment = Screen.TEAM.create()
            fragment.arguments = intent.extras
            showScreen(fragment)
        }
    }
}
