/*
 * Swaps the original accent colour for the context's current accent colour on this view's
 * background and image tint whenever the two differ. Construction reads an optional stroke width
 * and then recolours. setBackground recolours each new drawable, except the one that
 * setBackgroundColor creates itself.
 */
package com.dorderio.core.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dorderio.core.R
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorOnAccent
import com.dorderio.core.base.originalAccentColor
import com.dorderio.core.base.originalColorOnAccent
import com.dorderio.core.util.colorsMatch
import com.dorderio.core.util.backgroundTint
import com.dorderio.core.util.setImageTint
import com.dorderio.core.util.withAlpha

open class ImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Pixel width of the accent stroke set on a GradientDrawable background; 0 leaves the stroke
     * untouched.
     */
    private var whitelabelStrokeWidth = 0

    init {
        readAttributes(attrs, defStyleAttr)
        // This runs after readAttributes, so the stroke width has already been read.
        applyWhitelabel(context)
    }

    private fun applyWhitelabel(context: Context = getContext()) {
        if (isInEditMode) return

        val original = context.originalAccentColor
        val accent = context.accentColor

        if (accent != original) {
            if (whitelabelStrokeWidth > 0f) {
                (background as? GradientDrawable)?.setStroke(whitelabelStrokeWidth, accent)
            }

            // Backgrounds are tried in order: tint list, then ShapeDrawable paint, then
            // GradientDrawable fill colour. Only the first one whose colour matches the original
            // accent is replaced, and mutate keeps shared drawable state unchanged.
            if (original.colorsMatch(backgroundTintList?.defaultColor))
                backgroundTint = accent
            else if (original.colorsMatch((background as? ShapeDrawable)?.paint?.color))
                (background.mutate() as ShapeDrawable).paint.color = accent
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && original.colorsMatch((background as? GradientDrawable)?.color?.defaultColor))
                (background.mutate() as GradientDrawable).let { drawable ->
                    // Keep the drawable's own alpha while swapping in the accent colour
                    drawable.setColor(accent withAlpha (drawable.color!!.defaultColor shr 24 and 0xff))
                }
            else {
                if (original.colorsMatch(imageTintList?.defaultColor))
                    // This keeps the original accent's alpha byte: for 0x80xxxxxx, shr 24 and 0xff
                    // gives 0x80. The return skips the on-accent step below, so that step runs
                    // only after a background was recoloured.
                    setImageTint(accent withAlpha (original shr 24 and 0xff))
                return
            }

            val originalTextColor = context.originalColorOnAccent
            val textColor = context.colorOnAccent
            // An image tint that matches the original on-accent colour is moved to the new
            // on-accent colour.
            if (textColor != originalTextColor) {
                if (originalTextColor.colorsMatch(imageTintList?.defaultColor))
                    setImageTint(textColor)
            }
        }
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ImageView,
                defStyleAttr,
                0
            ).apply {
                if (hasValue(R.styleable.ImageView_whitelabelStrokeWidth))
                    whitelabelStrokeWidth =
                        getDimensionPixelSize(R.styleable.ImageView_whitelabelStrokeWidth, 0)
                recycle()
            }
        }
    }

    /**
     * setBackgroundColor sets this flag so that the setBackground call it causes skips one
     * applyWhitelabel pass; that call then clears the flag.
     */
    private var backgroundChangeHandled = false

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)

        if (backgroundChangeHandled)
            backgroundChangeHandled = false
        else {
            applyWhitelabel()
        }
    }

    override fun setBackgroundColor(color: Int) {
        // An existing ColorDrawable is only recoloured, without a call to setBackground. So the
        // flag is set only when a new ColorDrawable will pass through setBackground.
        if (getBackground() !is ColorDrawable)
            backgroundChangeHandled = true

        super.setBackgroundColor(color)
    }
}
