/*
 * A container screen with no toolbar, whose skip button finishes the activity and is pushed clear
 * of the system bars by window insets. The toolbar mode is final, so subclasses cannot turn the
 * toolbar back on.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.wattpadcovers.R

open class SkippableContainerActivity : ContainerActivity() {
    final override val toolbarMode: ToolbarMode
        get() = ToolbarMode.NO_TOOLBAR

    override val layoutId: Int
        get() = R.layout.activity_container_with_skip

    override fun onCreateView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.bSkip)?.apply {
            setOnClickListener { finish() }

            // Margins are read once, before the inset listener is set, so each inset pass adds to
            // the layout's margins instead of piling up. For example, a 16 top margin with a 24
            // inset stays 40 however often insets arrive. Without margin params the base is 0.
            val initialTopMarginSkip = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val initialLeftMarginSkip = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val initialRightMarginSkip = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

            setOnApplyWindowInsets {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = it.systemWindowInsetTop + initialTopMarginSkip
                    params.leftMargin = it.systemWindowInsetLeft + initialLeftMarginSkip
                    params.rightMargin = it.systemWindowInsetRight + initialRightMarginSkip
                    // The view is laid out again so the new margins take effect.
                    requestLayout()
                }
            }
        }
    }
}
