/*
 * Stateless singleton that shows a fixed "Import PDF" toast on any ToolbarActivity it is invoked
 * with.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.core.util.toast
import com.dorderio.core.activity.ToolbarActivity

object ImportToastAction : (ToolbarActivity) -> Unit {
  fun ToolbarActivity.showImportToast() {
    toast("Import PDF")
  }

  override fun invoke(activity: ToolbarActivity) {
    activity.showImportToast()
  }
}
