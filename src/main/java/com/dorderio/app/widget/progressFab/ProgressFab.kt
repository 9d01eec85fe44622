/*
 * Wraps a FloatingActionButton in a FrameLayout with a circular progress indicator and a faint
 * oval ring sized to surround it. The init block reads the styled sizes and color, each with a dp
 * or accent-color default, before setupViews, which builds all three layers from those fields, so
 * the fields must be set first. Clicks and the image go to the inner button, and
 * setProgressPercent drives the indicator.
 */
package com.dorderio.app.widget.progressFab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.customAccentColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.setImageTint
import com.dorderio.wattpadcovers.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.math.max

/**
 * A circular FAB that can show progress.
 */
class ProgressFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var fab: FloatingActionButton
    private lateinit var progress: CircularProgressIndicator


    @Px
    private var fabSize: Int
    @ColorInt private var fabColor: Int
    @Px private var indicatorThickness: Int
    @Px private var trackThickness: Int
    @Px private var gapSize: Int // Space between fab and indicator

    init {
        // Attributes are read by position in the ProgressFab styleable, so each index below must
        // match that declaration's order.
        val typedArray = context.theme.obtainStyledAttributes(attrs, com.dorderio.app.R.styleable.ProgressFab, 0, 0)

        try {
            fabSize = typedArray.getDimensionPixelSize(
                3,
                60.dpToPx
            )

            fabColor = typedArray.getColor(
                0,
                context.customAccentColor ?: context.accentColor
            )

            indicatorThickness = typedArray.getDimensionPixelSize(
                2,
                2f.dpToPx.toInt()
            )

            trackThickness = typedArray.getDimensionPixelSize(
                4,
                3f.dpToPx.toInt()
            )

            gapSize = typedArray.getDimensionPixelSize(
                1,
                2f.dpToPx.toInt()
            )
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle()
        }

        elevation = 0f

        setupViews()
    }

    private fun setupViews() {
        // Each side leaves room for the gap plus the thicker stroke; with defaults, 2dp + max(2dp,
        // 3dp) = 5dp.
        val offsetMargin = gapSize + max(indicatorThickness, trackThickness)
        val margin = offsetMargin

        fab = com.dorderio.core.view.FloatingActionButton(context).apply {
            setCustomSize(fabSize)

            val fabParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            // The equal margin on every side centers the button inside the ring.
            fabParams.setMargins(
                margin,
                margin,
                margin,
                margin
            )

            layoutParams = fabParams

            backgroundTintList = ColorStateList.valueOf(fabColor)

            setImageTint(Color.WHITE)

            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_next_24dp
                )
            )

            compatElevation = 0f
            elevation = 0f
        }

        addView(fab)

        progress = CircularProgressIndicator(context).apply {
            // Inside apply this sets the indicator's own trackThickness, not the outer field of
            // the same name, which stays for the background stroke.
            trackThickness = indicatorThickness
            // The indicator's track is transparent because the background oval draws the visible
            // track.
            trackColor = Color.TRANSPARENT
            setIndicatorColor(fabColor)

            setIndicatorInset(0)

            // Half the thickness gives the arc rounded ends.
            trackCornerRadius = indicatorThickness / 2

            // Spans the button plus the margin on both sides; with defaults, 5dp * 2 + 60dp =
            // 70dp.
            val indicatorSize = (offsetMargin * 2) + fabSize

            this.indicatorSize = indicatorSize

            elevation = 0f
        }

        addView(progress)

        // This stroke in the button color at alpha 128 of 255 is the half-transparent ring the
        // indicator fills over.
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            alpha = 128
            setStroke(trackThickness, fabColor)
        }
    }

    fun setImageDrawable(drawable: Drawable) {
        fab.setImageDrawable(drawable)
    }

    /**
     * Only the inner button gets the listener, so taps on the ring around it don't fire it.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        fab.setOnClickListener(listener)
    }

    /**
     * Takes a fraction of 1, not 0 to 100: with max 100, 0.5 gives 50, and the change animates.
     */
    fun setProgressPercent(percent: Float) {
        progress.setProgressCompat(
            (percent * progress.max).toInt(),
            true
        )
    }
}
