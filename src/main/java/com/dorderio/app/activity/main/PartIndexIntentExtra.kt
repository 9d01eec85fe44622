package com.dorderio.app.activity.main

import android.content.Intent
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject

/** Puts the index of the selected part into the editor intent. */
internal class PartIndexIntentExtra(
  private val project: ProjectItem,
  private val part: VideoPart
) :
  (Intent) -> Unit {
  override fun invoke(intent: Intent) {
    putPartIndex(intent)
  }

  fun putPartIndex(intent: Intent) {
    // Stores -1 if the part is not found by equals; a project that is not a VideoProject throws
    // ClassCastException.
    intent.putExtra("argPart", (project as VideoProject).parts.indexOf(part))
  }
}
