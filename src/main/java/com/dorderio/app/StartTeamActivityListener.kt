package com.dorderio.app

import android.app.Activity
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.utilities.canInvite
import com.dorderio.core.util.newIntent

class StartTeamActivityListener {
    companion object {
        /**
         * Starts TeamActivity only when canInvite is true; otherwise does nothing.
         */
        val instance: (Activity) -> Unit = {
            if (canInvite) it.startActivity(it.newIntent<TeamActivity>())
        }
    }
}
