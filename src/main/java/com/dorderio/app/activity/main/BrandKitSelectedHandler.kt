/*
 * Handles a brand kit picked for a video project: it stores the kit as the active one, opens the
 * editor with it, then hides the loading indicator.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.VideoProject

internal class BrandKitSelectedHandler(
  private val projects: Projects,
  private val project: VideoProject
) :
  (@ParameterName("context") BrandKitContext) -> Unit {
  override fun invoke(p1: BrandKitContext) {
    onBrandKitSelected(p1)
  }

  fun onBrandKitSelected(context: BrandKitContext) {
    projects.setActiveBrandKit(context)
    projects.openEditor(project, true, context)

    projects.hideLoading()
  }
}
