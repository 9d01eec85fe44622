/*
 * Shows or hides both layers buttons, landscape and portrait, from the "layers" feature flag. It
 * then loads the font list when it is still empty.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.R
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.editor.EditorHelpers
import com.dorderio.core.view.ImageView

class ShowEditorAction(private val activity: DesignEditorActivity) : (Boolean) -> Unit {
  override fun invoke(requiresTrialFont: Boolean) {
    // A button absent from the view cache is skipped by the null check on the cast.
    val layersLandscape = EditorHelpers.hasFeature("layers")
    (activity.findCachedViewById(R.id.bLayersL) as ImageView?)?.visibility = if (layersLandscape) View.VISIBLE else View.GONE
    (activity.findCachedViewById(R.id.bLayersP) as ImageView?)?.visibility = if (layersLandscape) View.VISIBLE else View.GONE

    // Checking for emptiness first keeps repeated calls from reloading fonts already in the list.
    if (Fonts.fontList().isEmpty())
      Fonts.loadFontList(activity, null)
  }
}
