package com.dorderio.core.base

/**
 * What identifies a screen or dialog kind: its [name] and, for the screens registered in [Config.screens], its
 * [index] there.
 */
interface ClassInfo {
    val name: String

    /** The position in [Config.screens], -1 when not registered. */
    val index: Int
        get() = Config.screens.indexOfFirst { it === this }

    val description: String
        get() = name
}
