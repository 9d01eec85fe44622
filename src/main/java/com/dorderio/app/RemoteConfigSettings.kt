/*
 * Sets Remote Config's minimum fetch interval from the app's interval setting, which is given in
 * milliseconds.
 */
package com.dorderio.app

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit

object RemoteConfigSettings {

    fun FirebaseRemoteConfigSettings.Builder.configureRemoteConfig() {
        val fetchInterval = AppConfig.remoteConfigFetchIntervalMs

        // The conversion truncates, so 1_500 ms becomes 1 second.
        setMinimumFetchIntervalInSeconds(TimeUnit.MILLISECONDS.toSeconds(fetchInterval))
    }
}
