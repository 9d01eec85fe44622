/*
 * Drops the activity held in a shared reference cell by setting its element to null.
 */
package com.dorderio.app.utilities

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Ref

internal suspend fun <T: ComponentActivity> Ref.ObjectRef<T?>.clearDynamicLinkRef() {
    element = null
}
