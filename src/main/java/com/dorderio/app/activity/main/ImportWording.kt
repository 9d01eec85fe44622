/*
 * Each invocation reads the import_wording string from Firebase Remote Config.
 */
package com.dorderio.app.activity.main

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

private object ImportWording : () -> String {
    override fun invoke(): String = Firebase.remoteConfig.getString("import_wording")
}
