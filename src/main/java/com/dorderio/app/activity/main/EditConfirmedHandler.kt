/*
 * After the user confirms the dialog, opens the video project in the editor and passes the modify
 * callback through; the dialog argument is not used.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import android.content.Intent
import com.dorderio.app.model.VideoProject

internal class EditConfirmedHandler(
  private val projects: Projects,
  private val project: VideoProject,
  private val modify: (Intent) -> Unit
) :
  (@ParameterName("it") DialogInterface) -> Unit {
  override fun invoke(p1: DialogInterface) {
    onEditConfirmed(p1)
  }

  fun onEditConfirmed(it: DialogInterface) {
    projects.editProject(project, modify)
  }
}
