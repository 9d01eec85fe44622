/*
 * An AppCompatTextView that picks its font, handles text selection and sets its text color. At
 * construction, the default font is applied unless XML sets a fontFamily, and the whitelabel font
 * is applied after it. Touch and selection overrides drop a stale selection when a new touch
 * begins and turn negative selection bounds into a full selection. setTextColor swaps in the
 * custom accent color when allowed and keeps the caller's alpha.
 */
package com.dorderio.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatTextView
import com.dorderio.core.base.customAccentColor
import com.dorderio.core.util.FontHelper
import com.dorderio.core.util.applyWhitelabelFont
import com.dorderio.core.util.shouldApplyWhitelabelText
import com.dorderio.core.util.withAlpha

open class TextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyCustomFontAndWhitelabel(context)
    }

    /**
     * Subclasses that return true get the default font before the attributes are read, and an XML
     * fontFamily then does not stop it being applied.
     */
    open val alwaysApplyDefaultFontFirst get() = false

    @SuppressLint("PrivateResource", "CustomViewStyleable")
    fun applyCustomFontAndWhitelabel(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) {
        // With no attributes, or in the layout editor, the default font is applied without any
        // check.
        if (attrs != null && !isInEditMode) {
            if (alwaysApplyDefaultFontFirst)
                applyDefaultFont()

            val array = ctx.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0)
            // An XML fontFamily keeps its font here, because the default font is skipped unless it
            // was already applied first.
            if (!array.hasValue(R.styleable.AppCompatTextView_fontFamily) && !alwaysApplyDefaultFontFirst)
                applyDefaultFont()
            array.recycle()
        } else
            applyDefaultFont()

        // Runs last, so the whitelabel font is applied after any default or XML font.
        applyWhitelabelFont(ctx)
    }

    open fun applyDefaultFont() = FontHelper.applyDefaultFont(this)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Re-setting the text clears an existing selection when a new touch starts
        if (selectionStart != selectionEnd && event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Only a non-empty selection on ACTION_DOWN triggers this; the same text object is set
            // back after null.
            val copy = text
            text = null
            text = copy
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Invalid selection bounds select the whole text instead
        if (selStart < 0 || selEnd < 0) {
            val text = text
            // Non-Spannable text falls through to super with the negative bounds; returning here
            // skips super for them.
            if (text is Spannable) {
                Selection.setSelection(text, 0, text.length)
                return
            }
        }

        super.onSelectionChanged(selStart, selEnd)
    }

    override fun setTextColor(color: Int) {
        // In the layout editor, the call is dropped and the color stays unchanged.
        if (!isInEditMode) {
            context?.customAccentColor?.toInt()?.let { customAccentColor ->
                if (customAccentColor.shouldApplyWhitelabelText(color))
                    // The caller's alpha byte is kept, as in Switch: 0x61000000 gives the accent
                    // at alpha 0x61.
                    return super.setTextColor(customAccentColor.withAlpha(color ushr 24))
            }

            super.setTextColor(color)
        }
    }

    /**
     * The attributes are passed on, so the fontFamily check runs; the one-argument constructor
     * always applies the default font.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFontAndWhitelabel(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCustomFontAndWhitelabel(context, attrs, defStyleAttr)
    }
}
