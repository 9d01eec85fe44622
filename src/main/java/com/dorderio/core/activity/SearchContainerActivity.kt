package com.dorderio.core.activity

import com.dorderio.core.fragment.ScreenFragment

/**
 * A container screen for what a string id ("item") and an index ("index") in its intent point at, such as a
 * user's profile and the tab to open on it.
 */
open class SearchContainerActivity : ContainerActivity() {

    /** The id of what the screen shows, null when the intent names none. */
    val stringId: String?
        get() = intent.getStringExtra("item")

    /** Which part of it opens first, -1 for the first. */
    val index: Int
        get() = intent.getIntExtra("index", -1)

    fun showFragment(screen: ScreenFragment) = showScreen(screen)
}
