/*
 * Removes the view from its parent when that parent is a ViewGroup, then always clears the
 * activity's secondary tool views.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.view.ViewGroup

class HideSecondaryToolsAction(private val view: View, private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        (view.parent as? ViewGroup)?.removeView(view)
        activity.secondaryToolViews().clear()
    }
}
