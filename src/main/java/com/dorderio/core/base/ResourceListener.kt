package com.dorderio.core.base

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners when the app's resources were replaced, such as for another language. */
object ResourceListener {
    val listeners = CopyOnWriteArrayList<(Context) -> Unit>()

    fun onResourcesChanged(context: Context) = listeners.forEach { it(context) }
}
