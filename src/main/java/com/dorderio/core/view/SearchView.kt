/*
 * Extends the AppCompat search view so that each constructor restyles its inner text field. The
 * field gets a state-dependent tinted underline, the app typeface, the shared auto-complete style
 * and suggestions from the first typed character. Failures during that setup are logged and
 * swallowed, except cancellation.
 */
package com.dorderio.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.R
import com.dorderio.core.base.customColorOnPrimary
import com.dorderio.core.base.getDrawableRes
import com.dorderio.core.base.iconColorInactive
import com.dorderio.core.util.FontHelper
import com.dorderio.core.util.applyAutoCompleteStyle
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.tint
import com.dorderio.core.util.withAlpha
import java.util.concurrent.CancellationException

open class SearchView : androidx.appcompat.widget.SearchView {
    constructor(context: Context) : super(context) {
        setupAutoComplete(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupAutoComplete(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupAutoComplete(context)
    }

    /**
     * The inner SearchAutoComplete, or null when it is absent, has another type, or setup threw
     * before it was found. Its initializer runs before the constructor bodies, so the value set in
     * setupAutoComplete is kept.
     */
    var autoComplete: SearchAutoComplete? = null
        private set

    @SuppressLint("PrivateResource", "RestrictedApi")
    private fun setupAutoComplete(context: Context): Throwable? = run {
        try {
            (findViewById<View>(com.dorderio.core.R.id.search_src_text) as? SearchAutoComplete)?.let { autoComplete ->
                this.autoComplete = autoComplete

                (autoComplete.parent as View).setBackgroundResource(0)

                // In layout previews the tint is null, so the AppCompat fallback background is
                // used instead of the tinted states.
                val defaultBackgroundTint = if (autoComplete.isInEditMode) null else (context.customColorOnPrimary)
                defaultBackgroundTint?.let { tint ->
                    autoComplete.background = StateListDrawable().apply {
                        // StateListDrawable uses the first state set that matches. So focused and
                        // activated come before plain enabled, and the empty set comes last to
                        // catch disabled fields.
                        addState(
                            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
                            context.getDrawableRes(com.dorderio.core.R.drawable.abc_textfield_search_activated_mtrl_alpha).tint(tint)
                        )
                        addState(
                            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_activated),
                            context.getDrawableRes(com.dorderio.core.R.drawable.abc_textfield_search_activated_mtrl_alpha).tint(tint)
                        )
                        addState(
                            intArrayOf(android.R.attr.state_enabled),
                            context.getDrawableRes(com.dorderio.core.R.drawable.abc_textfield_search_default_mtrl_alpha).tint(context.iconColorInactive)
                        )
                        // Disabled fields use the inactive icon colour at alpha 0x1f.
                        addState(intArrayOf(), context.getDrawableRes(com.dorderio.core.R.drawable.abc_textfield_search_default_mtrl_alpha).tint(context.iconColorInactive withAlpha 0x1f))
                    }
                } ?: autoComplete.setBackgroundResource(R.drawable.abc_textfield_search_material)

                FontHelper.setTypeface(autoComplete)

                autoComplete.applyAutoCompleteStyle(context, true)
                // Suggestions can show after one typed character.
                autoComplete.threshold = 1
            }
            null
        } catch (t: Throwable) {
            // Cancellation is rethrown so it is not reported as an error. Any other throwable is
            // dispatched at ERROR priority and returned, while success returns null.
            if (t is CancellationException) throw t

            Log.ERROR.dispatchThrowable(t)
            t
        }
    }
}
