package com.dorderio.app.utilities

import androidx.fragment.app.Fragment
import de.greenrobot.event.EventBus

/** Subscribes [this] to the app's EventBus commands, once. */
fun Any.registerForEvents() {
    val bus = EventBus.getDefault()
    if (!bus.isRegistered(this)) bus.register(this)
}

fun Any.unregisterFromEvents() = EventBus.getDefault().unregister(this)

/** A screen that takes commands (it has an onEvent… handler) receives them from the time it is set up. */
fun Fragment.initFragment() {
    if (javaClass.methods.any { it.name.startsWith("onEvent") && it.parameterTypes.size == 1 })
        registerForEvents()
}

/** A destroyed screen takes no more commands. */
fun Fragment.releaseFragment() = unregisterFromEvents()
