/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here):
 * only the members the app calls. No remote values are fetched, so every key reads as unset, the
 * way the real client answers before a fetch: "" for a string, false for a flag.
 */
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

class FirebaseRemoteConfig internal constructor() {
    /** The value of [key]: nothing is fetched, so it is unset (""). */
    fun getString(key: String): String = ""

    /** The value of [key] as a flag: nothing is fetched, so it is unset (false). */
    fun getBoolean(key: String): Boolean = false

    internal companion object {
        val instance = FirebaseRemoteConfig()
    }
}

/** The settings of a [FirebaseRemoteConfig]: how often it may fetch. */
class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchIntervalInSeconds = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder = apply {
            require(duration >= 0) { "Fetch interval $duration must be >= 0" }
            minimumFetchIntervalInSeconds = duration
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

/** The app's remote config. */
val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.instance
