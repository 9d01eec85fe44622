/*
 * Subclasses the library's AHBottomNavigation view to push a bottom system inset into its layout
 * and to attach a snackbar-aware behavior to a floating action button. updateBottomInset stores
 * the inset and, when the translucent state it implies changes, reruns B. B and onSizeChanged both
 * call applyBottomInset and then recolor the divider through BottomTab. bottomInset holds the
 * latest requested value and appliedInset the last value written, so a drop back to zero is still
 * written once. Passing a button to A always throws.
 */
package com.dorderio.app.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorderio.app.BottomTab
import com.dorderio.app.utilities.isTaskbarPresent
import com.dorderio.core.base.dimenPx
import com.dorderio.core.util.logException
import com.dorderio.wattpadcovers.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.concurrent.CancellationException

class AHBottomNavigation : com.aurelhubert.ahbottomnavigation.AHBottomNavigation {
    /**
     * Latest value from updateBottomInset; stays 0 until that is called.
     */
    private var bottomInset = 0
    private var appliedInset = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun A(button: FloatingActionButton?) {
        fabNotSupported(button)
    }

    override fun B() {
        k()
        applyBottomInset()
        BottomTab.upDividerColor(this)
    }

    fun applyBottomInset() {
        // A taskbar or a non-positive inset yields 0: bottomInset 48 gives 48 without a taskbar
        // and 0 with one.
        val inset = if (isTaskbarPresent || bottomInset <= 0) 0 else bottomInset

        // Runs also when inset is now 0 but a previous nonzero value was applied, so that the
        // earlier value is undone.
        if (inset > 0 || appliedInset > 0) {
            try {
                // Write the inset into the parent class's private field, looked up by name
                this.javaClass.superclass.getDeclaredField("C1")
                    .apply { isAccessible = true }
                    .setInt(this, inset)

                // Above Q the bar is pulled down by a negative margin; otherwise the first child
                // grows, e.g. 56px height plus 48 gives 104.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = -inset
                    requestLayout()
                } else {
                    getChildAt(0).apply {
                        layoutParams.height = dimenPx(R.dimen.bottom_navigation_height) + inset
                        requestLayout()
                    }
                }
                // Set only after the steps above succeed, so a failed write is retried on the next
                // call.
                appliedInset = inset
            } catch (ex: Throwable) {
                // Cancellation is rethrown; any other error is logged and leaves appliedInset
                // unchanged.
                if (ex is CancellationException) throw ex
                logException(Log.ERROR, ex)
            }
        }
    }

    /**
     * Return type Nothing tells callers, including A, that this never returns normally.
     */
    fun fabNotSupported(button: FloatingActionButton?): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * Only acts inside a CoordinatorLayout; a margin of 16 below a 56px height becomes 72, while
     * 56 or more is kept, so repeated calls add the height once.
     */
    fun applyFabBehavior(fab: View, navigationBarHeight: Int) {
        if (fab.parent is CoordinatorLayout) {
            (fab.layoutParams as CoordinatorLayout.LayoutParams).run {
                val bottomNavigationHeight = dimenPx(R.dimen.bottom_navigation_height)

                if (bottomMargin < bottomNavigationHeight)
                    bottomMargin += bottomNavigationHeight

                (behavior as? AHBottomNavigationFabBehavior)
                    ?.let { it.navigationBarHeight = navigationBarHeight }
                    ?: run { behavior = AHBottomNavigationFabBehavior(navigationBarHeight) }
            }
        }
    }

    /**
     * The inset is stored on every call, but B runs only when the translucent flag differs from p.
     */
    fun updateBottomInset(bottom: Int) {
        this.bottomInset = bottom
        val translucent = bottom > 0 && !isTaskbarPresent

        if (translucent != p) {
            isTranslucentNavigationEnabled = translucent
            B()
            isBehaviorTranslationEnabled = x
        }
    }

    /**
     * Reapplies the inset after every resize so margin or height match the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyBottomInset()
        BottomTab.upDividerColor(this)
    }
}
