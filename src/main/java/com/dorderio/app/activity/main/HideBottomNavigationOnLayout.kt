/*
 * Hides a bottom navigation view, using its coordinator behavior when it has one and otherwise a
 * call on the view itself.
 */
package com.dorderio.app.activity.main

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationBehavior
import com.dorderio.app.widget.AHBottomNavigation

private object HideBottomNavigationOnLayout : (AHBottomNavigation) -> Unit {
    override fun invoke(bottomNavigation: AHBottomNavigation) {
        // Hide through the coordinator behavior when there is one, otherwise hide the view directly
        (bottomNavigation.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior.let {
            if (it is AHBottomNavigationBehavior<*>)
                it.hideView(
                    bottomNavigation,
                    bottomNavigation.height,
                    true
                ) else bottomNavigation.s(
                true
            )
        }
    }
}
