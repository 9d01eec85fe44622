/*
 * This activity reads the clipboard, takes the first match of the web-URL pattern and hands it
 * back as the data of a result intent carrying ACTION_GET_URL_FROM_CLIPBOARD, then finishes.
 * Callers start it through createIntent, which passes an error message id as an extra. Before
 * Android Q the read starts in onCreate; from Q on it starts once the window gains focus.
 */
package com.dorderio.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import androidx.annotation.StringRes

class UrlFromClipboardActivity : Activity(), ClipboardUrlReceiver {
    companion object {
        private const val ERROR = "error"
        const val ACTION_GET_URL_FROM_CLIPBOARD = "action_get_url_from_clipboard"

        fun createIntent(context: Context, @StringRes errorMessageId: Int) =
            context.newIntent<UrlFromClipboardActivity>(ERROR to errorMessageId)
    }

    private fun getUrlFromClipboard() {
        // A missing error extra reads as 0. When nothing matches, no result is set, so the caller
        // receives the default canceled result.
        pasteFirstClipboardMatch(Patterns.WEB_URL, intent.getIntExtra(ERROR, 0)) { url ->
            if (url != null)
                setResult(Activity.RESULT_OK, Intent(ACTION_GET_URL_FROM_CLIPBOARD, url.toUri()))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            getUrlFromClipboard()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // From Android Q on, the clipboard can only be read once the window has focus
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // Every gain of focus starts another read.
            getUrlFromClipboard()
    }
}
