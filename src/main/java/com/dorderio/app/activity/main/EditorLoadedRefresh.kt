/*
 * Calls DesignEditorActivity.editorLoaded for this activity, then refreshes the layers screen when
 * getLayersScreen returns one.
 */
package com.dorderio.app.activity.main

class EditorLoadedRefresh(private val activity: DesignEditorActivity) : () -> Unit {
  override fun invoke() {
    DesignEditorActivity.editorLoaded(activity)
    activity.getLayersScreen()?.refresh()
  }
}
