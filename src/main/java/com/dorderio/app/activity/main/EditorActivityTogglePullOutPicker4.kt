/*
 * Reports whether the given layout has been laid out and the stored editor height is positive;
 * zero height yields false.
 */
package com.dorderio.app.activity.main

import androidx.coordinatorlayout.widget.CoordinatorLayout

class EditorActivityTogglePullOutPicker4(private val editorHeight: Int) : Function1<CoordinatorLayout, Boolean> {
    override fun invoke(layout: CoordinatorLayout): Boolean =
        layout.isLaidOut && editorHeight > 0
}
