/*
 * Passes the "history" and "current" keys, with CurrentHistoryVersionCallback and
 * HistoryVersionComparison as callbacks, to the editor web view's designGetAndDo; nothing runs
 * while the web view is null.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.activity.main.designGetAndDo

class CompareStoredHistoryVersionWithCurrent(private val activity: DesignEditorActivity) : () -> Unit {
  override fun invoke() {
    activity.editorWebView?.designGetAndDo(
        "history",
        "current",
        CurrentHistoryVersionCallback(activity),
        HistoryVersionComparison(activity)
    )
  }
}
