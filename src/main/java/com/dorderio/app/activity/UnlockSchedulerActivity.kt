package com.dorderio.app.activity

import android.os.Bundle

/** The upgrade screen as the locked post scheduler opens it: the pitch is for scheduling posts. */
class UnlockSchedulerActivity : UpgradeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!intent.hasExtra("argReason"))
            intent.putExtra("argReason", "Unlock scheduler")
        super.onCreate(savedInstanceState)
    }
}
