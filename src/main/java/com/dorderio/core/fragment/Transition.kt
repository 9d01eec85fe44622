package com.dorderio.core.fragment

import androidx.fragment.app.FragmentTransaction

/**
 * How a screen enters and leaves when it is shown: moving forward ([RIGHT]), sliding in from the left ([LEFT])
 * or fading in over the current screen ([OPEN]).
 */
enum class Transition {
    RIGHT,
    LEFT,
    OPEN;

    fun applyTo(transaction: FragmentTransaction) {
        when (this) {
            RIGHT -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            LEFT -> transaction.setCustomAnimations(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right
            )
            OPEN -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        }
    }
}
