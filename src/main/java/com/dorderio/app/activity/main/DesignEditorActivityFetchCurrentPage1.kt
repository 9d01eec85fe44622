/*
 * Serves as a fallback error handler. Whatever the error was, it asks the editor for the current
 * page number, with CurrentPageAnswer and CurrentPageError handling the reply.
 */
package com.dorderio.app.activity.main


internal class DesignEditorActivityFetchCurrentPage1(private val activity: DesignEditorActivity, private val fromRefreshPageInfo: Boolean, private val fromMoveToPage: Boolean, private val fromEditorLoaded: Boolean) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        activity.editorWebView?.let { webView ->
            webView.designGetAndDo("page", "current", CurrentPageError(activity), CurrentPageAnswer(activity, fromRefreshPageInfo, fromMoveToPage, fromEditorLoaded))
        }
    }
}
