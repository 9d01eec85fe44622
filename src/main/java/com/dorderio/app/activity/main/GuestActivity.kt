package com.dorderio.app.activity.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.defaultPrefs

/**
 * Explore without an account: turns on guest mode, which the app reads as "offline_mode", and
 * opens the main navigation in a fresh task.
 */
class GuestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.track("Continue as guest", mapOf("via" to "register"))
        defaultPrefs().edit().putBoolean("offline_mode", true).apply()
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
