/*
 * Keeps a view in a CoordinatorLayout positioned above a snackbar or an AHBottomNavigation.
 * layoutDependsOn registers both as dependencies, and change or removal callbacks route to
 * updateChildY. lastSnackbarUpdate is shared between the two cases so that navigation updates
 * arriving just after a snackbar update are ignored.
 */
package com.dorderio.app.widget

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Moves the child along with a snackbar or bottom navigation, scaled by [navigationBarHeight] as the dependency slides.
 */
class AHBottomNavigationFabBehavior(var navigationBarHeight: Int) : CoordinatorLayout.Behavior<View>() {
    /**
     * Wall-clock milliseconds of the last snackbar-driven move; 0 until one occurs.
     */
    private var lastSnackbarUpdate = 0L

    private fun updateChildY(child: View?, dependency: View?) {
        if (child != null && dependency is Snackbar.SnackbarLayout) {
            lastSnackbarUpdate = System.currentTimeMillis()

            val bottomMargin = (child.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

            // Example: y 1000, margin 16, translationY 28, height 56, navigationBarHeight 48 gives
            // 984 minus 24, so 960.
            child.y = (dependency.y - bottomMargin) - dependency.translationY * navigationBarHeight.toFloat() / dependency.height
        } else if (child != null && dependency is com.aurelhubert.ahbottomnavigation.AHBottomNavigation) {
            // Within 30 ms of a snackbar move, navigation updates are dropped so they do not
            // overwrite it.
            if (System.currentTimeMillis() - lastSnackbarUpdate < 30L)
                return

            val bottomMargin = (child.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

            child.y = (dependency.y - bottomMargin) - dependency.translationY * navigationBarHeight.toFloat() / dependency.height
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
        dependency is Snackbar.SnackbarLayout ||
                dependency is com.aurelhubert.ahbottomnavigation.AHBottomNavigation ||
                super.layoutDependsOn(parent, child, dependency)

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        updateChildY(child, dependency)
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        // Once the snackbar leaves, the child is placed against the first AHBottomNavigation
        // dependency, if there is one.
        if (dependency is Snackbar.SnackbarLayout)
            parent.getDependencies(child)
                .mapNotNull { it as? com.aurelhubert.ahbottomnavigation.AHBottomNavigation }
                .firstOrNull()
                ?.let { updateChildY(child, it) }

        super.onDependentViewRemoved(parent, child, dependency)
    }
}
