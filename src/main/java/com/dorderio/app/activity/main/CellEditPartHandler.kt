/*
 * Finishes a cell edit once the part download or processing ends. It removes the heavy-work
 * progress dialog if one was shown and hides loading. Then it either opens the editor at the
 * part's index or shows a toast chosen by the kind of failure.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.IOException
import kotlin.jvm.internal.Ref

internal class CellEditPartHandler(
  private val heavyProcessing: Ref.BooleanRef,
  private val projects: Projects,
  private val project: ProjectItem
) :
  (@ParameterName("part") VideoPart?, @ParameterName(
      "t") Throwable?) -> Unit {
  override fun invoke(p1: VideoPart?, p2: Throwable?) {
    onPartDownloaded(p1, p2)
  }

  fun onPartDownloaded(part: VideoPart?, error: Throwable?) {
    // The dismiss listener is detached before hiding, so the dismissal cannot cancel or release
    // work that has already finished.
    if (heavyProcessing.element) {
      projects.dialog?.setOnDismissListener(null)
      projects.hideProgress()
    }

    projects.setLoadingVisibility(View.GONE)

    // The editor opens only if the project has a first part.
    if (part != null) {
      (projects.getFirstPart(project)?.let { _ -> projects.editProject(project as VideoProject, PartIndexIntentExtra(project, part)) })
    } else {
      when (error) {
        is IOException -> {
          toast(projects, R.string.the_selected_file_seems_to_be_missing)
        }
        // A missing part with no error counts as a cancelled request.
        null -> {
          toast(projects, R.string.request_cancelled)
        }
        else -> {
          projects.activity.showGenericError()
        }
      }
    }
  }
}
