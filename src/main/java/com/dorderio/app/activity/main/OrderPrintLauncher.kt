/*
 * Opens OrderPrintActivity for result under code 9002 with the project and edited element indices,
 * then clears the indices so they launch only once. Nothing happens while either is null.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.serialized
import com.dorderio.core.util.newIntent

class OrderPrintLauncher(private val activity: DesignEditorActivity) : () -> Unit {
  override fun invoke() {
    activity.project?.let { project ->
      activity.editedElementIndices?.let {
        activity.startActivityForResult(newIntent(activity, OrderPrintActivity::class.java, arrayOf("argProject" to project.serialized, "argPrintPages" to it)), 9002)
        activity.editedElementIndices = null
      }
    }
  }
}
