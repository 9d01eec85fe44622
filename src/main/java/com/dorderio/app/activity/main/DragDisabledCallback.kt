/*
 * Drag callback whose canDrag always returns false, so the app bar cannot be dragged by touching
 * it.
 */
package com.dorderio.app.activity.main

import com.google.android.material.appbar.AppBarLayout

class DragDisabledCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
}
