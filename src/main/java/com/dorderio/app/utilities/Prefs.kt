package com.dorderio.app.utilities

import android.content.SharedPreferences

// Property forms of the current user's preferences (see preferences() in UsageKt), as callers
// read them.

val prefs: SharedPreferences get() = preferences()

val preferences: SharedPreferences get() = preferences()

val userPrefs: SharedPreferences get() = preferences()

val usagePrefs: SharedPreferences get() = preferences()
