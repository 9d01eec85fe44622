package com.dorderio.core.view

import android.content.Context
import android.util.AttributeSet
import com.dorderio.core.util.setFocusing

/**
 * A video view that turns off focusing when it is created.
 */
class NonFocusingVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FixedVideoView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Superclass init runs first, so this overrides any focusing set during FixedVideoView
     * construction.
     */
    init {
        setFocusing(false)
    }
}
