/*
 * Handles a reply holding the current page's id. A known id is turned into a 1-based page number
 * directly. Otherwise it falls back to asking the editor for the page number.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.logError

internal class DesignEditorActivityFetchCurrentPage2(private val activity: DesignEditorActivity, private val fromRefreshPageInfo: Boolean, private val fromMoveToPage: Boolean, private val fromEditorLoaded: Boolean) : (String) -> Unit {
    override fun invoke(answer: String) {
        // A reply that is not a valid long is logged and becomes null.
        val id = try {
            answer.trim().toLong()
        } catch (e: Throwable) {
            logError(e)
            null
        }

        // indexOfFirst gives -1 when no page matches, and a missing project or page list also
        // gives -1.
        val newIndex = activity.project?.pages?.indexOfFirst { it.id == id } ?: -1

        if (newIndex > -1)
            // The index is 0-based, so a match at pages[0] is reported as page 1.
            activity.onCurrentPageChanged(fromRefreshPageInfo, fromMoveToPage, fromEditorLoaded, newIndex + 1, id)
        else
            // Page id not known locally, ask the editor for the current page number instead
            activity.editorWebView?.let { webView ->
                webView.designGetAndDo("page", "current", CurrentPageError(activity), CurrentPageAnswer(activity, fromRefreshPageInfo, fromMoveToPage, fromEditorLoaded))
            }
    }
}
