/*
 * A Material floating action button that retints itself from the current theme once, at
 * construction, when the context's accent color differs from its original accent. The outcome
 * depends on how the enabled background color compares with the original accent. One case rebuilds
 * the background, ripple and icon tints from the accent and on-accent colors. The other case only
 * tints the icon with the accent. Each new color takes the alpha of the state it replaces.
 */
package com.dorderio.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.core.graphics.alpha
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorOnAccent
import com.dorderio.core.base.originalAccentColor
import com.dorderio.core.base.originalColorOnAccent
import com.dorderio.core.util.isDifferentColor
import com.dorderio.core.util.setImageTint
import com.dorderio.core.util.withAlpha

open class FloatingActionButton : com.google.android.material.floatingactionbutton.FloatingActionButton {
    constructor(context: Context) : super(context) {
        applyThemeColors(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyThemeColors(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        applyThemeColors(context)
    }

    companion object {
        private fun hasColorChanged(originalColor: Int, color: Int?) = originalColor.isDifferentColor(color)
    }

    /**
     * Does nothing in edit mode, or when the accent equals the original accent, so the inflated
     * tints stay untouched.
     */
    private fun applyThemeColors(context: Context) {
        if (isInEditMode)
            return

        val originalAccentColor = context.originalAccentColor
        val accentColor = context.accentColor

        if (accentColor != originalAccentColor) {
            // Rebuild the tints with the current theme colors, keeping the alpha of each state
            val backgroundTint = backgroundTintList
            // Holds the enabled color, or 0 when no state matches. It is used both for the
            // comparison and as the fallback lookup value in the rebuild.
            val originalButtonStartState = backgroundTint?.getColorForState(ImageButton.ENABLED_STATE_SET, 0)

            if (backgroundTint != null && originalButtonStartState != null && hasColorChanged(originalAccentColor, originalButtonStartState)) {
                val originalAccentContentColor = context.originalColorOnAccent

                // Builds two colors, paired with Button.backgroundStates: the new accent with the
                // enabled color's alpha, then the new accent with the default color's alpha. For
                // example, an enabled tint at alpha 0x80 becomes the accent at alpha 0x80.
                backgroundTintList = ColorStateList(
                    Button.backgroundStates,
                    intArrayOf(
                        accentColor.withAlpha(
                            backgroundTint.getColorForState(ImageButton.ENABLED_STATE_SET, originalButtonStartState).alpha
                        ),
                        accentColor.withAlpha(backgroundTint.defaultColor.alpha)
                    )
                )

                val contentColor = context.colorOnAccent

                // The ripple and the icon are retinted only when the on-accent color also changed;
                // otherwise they keep their inflated colors.
                if (contentColor != originalAccentContentColor) {
                    val rippleTint = rippleColorStateList
                    val originalRippleStartState = rippleTint?.getColorForState(ImageButton.ENABLED_STATE_SET, 0)

                    if (rippleTint != null && originalRippleStartState != null && hasColorChanged(originalAccentContentColor, originalRippleStartState))
                        // Builds four ripple colors, taken in turn from the pressed, focused,
                        // extra and default states and paired by position with
                        // Button.rippleStates, each keeping its own alpha.
                        setRippleColor(
                            ColorStateList(
                                Button.rippleStates,
                                intArrayOf(
                                    contentColor.withAlpha(
                                        rippleTint.getColorForState(ImageButton.PRESSED_STATE_SET, originalRippleStartState).alpha
                                    ),
                                    contentColor.withAlpha(
                                        rippleTint.getColorForState(ImageButton.FOCUSED_STATE_SET, originalRippleStartState).alpha
                                    ),
                                    contentColor.withAlpha(
                                        rippleTint.getColorForState(Button.rippleExtraStateSet, originalRippleStartState).alpha
                                    ),
                                    contentColor.withAlpha(rippleTint.defaultColor.alpha)
                                )
                            )
                        )

                    val imageTint = imageTintList
                    val originalImageStartState = imageTint?.getColorForState(
                        ImageButton.ENABLED_STATE_SET, 0
                    )

                    // Tints the icon with the on-accent color at the alpha of its enabled tint.
                    if (hasColorChanged(originalAccentContentColor, originalImageStartState))
                        setImageTint(contentColor.withAlpha(originalImageStartState!!.alpha))
                }
            } else {
                // Reached when there is no background tint or the comparison with the original
                // accent fails. Here only the icon follows the new accent, again keeping its
                // enabled alpha.
                val imageTint = imageTintList
                val originalImageStartState = imageTint?.getColorForState(
                        ImageButton.ENABLED_STATE_SET, 0
                    )

                if (hasColorChanged(originalAccentColor, originalImageStartState))
                    setImageTint(accentColor.withAlpha(originalImageStartState!!.alpha))
            }
        }
    }
}
