package com.dorderio.core.view

/** The state sets of the app's button tints, in the order their colors are given. */
object Button {
    /** Enabled, then any other state. */
    val backgroundStates: Array<IntArray> = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())

    /** Hovered while focused, the third of [rippleStates]. */
    val rippleExtraStateSet: IntArray = intArrayOf(android.R.attr.state_hovered)

    /** Pressed, focused, hovered, then any other state. */
    val rippleStates: Array<IntArray> = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_focused),
        rippleExtraStateSet,
        intArrayOf()
    )
}
