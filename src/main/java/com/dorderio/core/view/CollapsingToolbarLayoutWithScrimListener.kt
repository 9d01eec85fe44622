package com.dorderio.core.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.CollapsingToolbarLayout

/** A collapsing toolbar layout that tells a listener when its scrim shows or goes, as the layout collapses. */
class CollapsingToolbarLayoutWithScrimListener @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CollapsingToolbarLayout(context, attrs) {

    private var scrimListener: ((Boolean) -> Unit)? = null
    private var scrimShown: Boolean? = null

    fun setScrimListener(listener: (shown: Boolean) -> Unit) {
        scrimListener = listener
    }

    override fun setScrimsShown(shown: Boolean, animate: Boolean) {
        super.setScrimsShown(shown, animate)
        // The layout sets the state on every offset change; the listener hears only the changes.
        if (scrimShown != shown) {
            scrimShown = shown
            scrimListener?.invoke(shown)
        }
    }
}
