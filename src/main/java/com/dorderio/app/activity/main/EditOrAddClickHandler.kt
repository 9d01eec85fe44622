/*
 * Decides how the edit-or-add dialog opens a video project. If brand kits are enabled, a kit
 * context exists, the company flow is on and asset management is enabled, the user first picks a
 * kit. Otherwise the editor opens at once with the current kit and folder.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isFeatureEnabled
import com.dorderio.app.utilities.pickBrandKit

internal class EditOrAddClickHandler(
  private val projects: Projects,
  private val project: VideoProject
) :
  (@ParameterName("it") DialogInterface) -> Unit {
  override fun invoke(p1: DialogInterface) {
    onEditOrAddClicked(p1)
  }

  fun onEditOrAddClicked(it: DialogInterface) {
    if (projects.isBrandKitEnabled && projects.brandKitContext != null && isCompanyFlow && isFeatureEnabled("assets_manage") == true) {
      projects.activity?.pickBrandKit(true, projects.brandKitContext!!, BrandKitSelectedHandler(projects, project))
    } else {
      projects.openEditor(project, true, projects.brandKitContext, projects.selectedFolder)
      projects.hideLoading()
    }
  }
}
