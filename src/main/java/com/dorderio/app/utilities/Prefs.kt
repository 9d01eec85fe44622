package com.dorderio.app.utilities

import android.content.SharedPreferences

// Property forms of the current user's preferences (see preferences() in UsageKt), as callers
// read them.

val prefs: SharedPreferences get() = preferences()

val preferences: SharedPreferences get() = preferences()

val userPrefs: SharedPreferences get() = preferences()

val usagePrefs: SharedPreferences get() = preferences()

val userPreferences: SharedPreferences get() = preferences()

/** The colours last picked, the latest first, as the colour pickers offer them again. */
fun recentColors(): List<Int> =
    userPrefs.getString("prefsKeyRecentColors", null)?.split(',')?.mapNotNull { it.toIntOrNull() } ?: emptyList()

/** Puts [color] first among the recent colours, keeping the last 16. */
fun addToRecentColors(color: Int) {
    val colors = (listOf(color) + recentColors().filter { it != color }).take(16)
    userPrefs.edit().putString("prefsKeyRecentColors", colors.joinToString(",")).apply()
}
