package com.dorderio.app.activity.main

import helpers.callScript

class CompareStoredHistoryVersionWithCurrent(private val activity: DesignEditorActivity) : () -> Unit {
  override fun invoke() {
    // The version returned by the web editor is compared with the stored one by
    // HistoryVersionComparison.
    activity.editorWebView?.callScript(
        "history",
        "current",
        CurrentHistoryVersionCallback(activity),
        HistoryVersionComparison(activity)
    )
  }
}
