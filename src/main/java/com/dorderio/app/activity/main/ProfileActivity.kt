/*
 * Shows a profile screen that hosts a friend-projects fragment. onCreate sets the title, offsets
 * the container's top margin using the scroll container's geometry, then on a fresh start opens
 * the fragment for stringId and index, or closes.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dorderio.app.Screen
import com.dorderio.core.activity.SearchContainerActivity
import com.dorderio.core.util.withIndex
import com.dorderio.core.util.withStringId
import com.dorderio.wattpadcovers.R
import kotlin.LazyThreadSafetyMode

class ProfileActivity : SearchContainerActivity() {

    /**
     * NONE skips locking; the view is looked up once, on first use.
     */
    private val containerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.container) }

    override val layoutId: Int
        get() = R.layout.activity_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.users_profile)

        // Shift the container by the scroll container's top minus its height
        findViewById<View>(R.id.scrollContainer)?.let {
            (containerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = it.top - it.layoutParams.height
        }

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            if (stringId != null) {
                showFragment(Screen.FRIEND_PROJECTS.create().withStringId(stringId!!).withIndex(index))
            } else {
                // Without stringId there is nothing to show.
                finish()
            }
        }
    }

}
