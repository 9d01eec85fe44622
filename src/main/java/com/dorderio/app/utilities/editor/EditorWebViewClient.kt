/*
 * Restarts the editor's WebView once when its renderer process goes away, and gives up if the
 * renderer is lost again.
 */
package com.dorderio.app.utilities.editor

import android.os.Build
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorderio.core.base.getActivity
import com.dorderio.core.util.logWarning

open class EditorWebViewClient : WebViewClient() {

    /**
     * Each new client clears the shared flag, so every instance gets one fresh retry.
     */
    init {
        retried = false
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        val editorWebViewer = EditorWebViewer

        val handled = editorWebViewer.run {
            val context = (view.parent as? View)?.context?.getActivity() ?: view.context

            destroy(view)

            // Returning false after the single retry leaves the loss unhandled, and the platform
            // then ends the app process.
            if (retried) {
                logWarning("EditorWebViewer rendering process crashed due to internal errors, giving up")
                false
            } else {
                // didCrash exists only from API 26, so on older devices every loss is logged as a
                // crash.
                val memoryReclaimed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !detail.didCrash()
                logWarning("EditorWebViewer rendering process " +
                        (if (memoryReclaimed) "was killed to reclaim memory" else "crashed due to internal errors") +
                        ", recreating...")
                create(context!!)
                retried = true
                true
            }
        }

        return handled
    }

    companion object {
        private var retried = false
    }
}
