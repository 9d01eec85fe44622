/* Part of the AHBottomNavigation stand-in (see AHBottomNavigation): the coordinator behaviour that moves the bar. */
package com.aurelhubert.ahbottomnavigation

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

open class AHBottomNavigationBehavior<V : View> : CoordinatorLayout.Behavior<V>() {
    /** Slides [view] down by [offset] pixels. */
    fun hideView(view: View, offset: Int, withAnimation: Boolean) {
        if (withAnimation) view.animate().translationY(offset.toFloat()) else view.translationY = offset.toFloat()
    }
}
