/*
 * The spinner keeps its theme colours until a screen calls setColor.
 */
package com.dorderio.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt

/** A progress spinner whose colour the screens set. */
open class ProgressBar : android.widget.ProgressBar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Sets both tints to one colour, so the bar matches whether it spins indeterminately or shows
     * a fixed amount of progress.
     */
    fun setColor(@ColorInt color: Int) {
        indeterminateTintList = ColorStateList.valueOf(color)
        progressTintList = ColorStateList.valueOf(color)
    }
}
