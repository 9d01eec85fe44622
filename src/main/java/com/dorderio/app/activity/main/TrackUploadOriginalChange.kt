/*
 * Tracks an "Upload original" analytics event, sending the value's toString() under the "enabled"
 * key.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.Analytics
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object TrackUploadOriginalChange : Lambda<Unit>(1), Function1<Any, Unit> {
    override fun invoke(it: Any) {
        Analytics.track("Upload original", mapOf("enabled" to it.toString()))
    }
}
