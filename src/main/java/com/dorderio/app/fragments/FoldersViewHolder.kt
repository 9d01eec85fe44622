package com.dorderio.app.fragments

import com.dorderio.core.fragment.ScreenFragment
import java.util.Collections
import java.util.WeakHashMap

/**
 * Where the folder rows learn which screens are in front: the fragment lifecycle reports each
 * screen's resume and pause, and only a resumed screen counts as shown.
 */
class FoldersViewHolder {
    companion object {
        private val resumedScreens: MutableSet<ScreenFragment> = Collections.newSetFromMap(WeakHashMap())

        fun onScreenResumed(screen: ScreenFragment) {
            resumedScreens += screen
        }

        fun onScreenPaused(screen: ScreenFragment) {
            resumedScreens -= screen
        }
    }
}
