/*
 * Builds the page-order pull-out screen from the editor's project, current page, pending page
 * action and restrictions. It adds the restricted template when one exists and shows the screen.
 * It then sends a cmdToggleNestedScrollingLock event with flag true.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.serialized
import com.dorderio.core.util.withArguments

object PullOutPageOrderScreen : (DesignEditorActivity) -> Unit {
  override fun invoke(activity: DesignEditorActivity) {
    val pullOutPagePicker = Screen.PULL_OUT_PAGE_ORDER.create()
    pullOutPagePicker.withArguments(
        // The pages go beside the project (its JSON holds none), stashed from the editor's design.
        "argProject" to activity.project!!.serializedWithoutPages,
        "argEditorCurrentPage" to activity.currentPage,
        "argPreviewUrl" to activity.getPendingActionForPage(),
        "argRestrictions" to activity.restrictions.toString()
    )
    // This is written straight into the arguments bundle after withArguments, so the key exists
    // only when restrictedTemplate is non-null.
    activity.restrictedTemplate?.let { pullOutPagePicker.argumentsInstance.putString("argRestrictedTemplate", it.serialized) }
    activity.showPullOut(pullOutPagePicker, true)
    Event("cmdToggleNestedScrollingLock", flag = true).send(200L)
  }
}
