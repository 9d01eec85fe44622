package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Opens the video editor, which stands in the dynamic module and is reached by its class name; the intents are
 * null while that module isn't there.
 */
object ActivityLauncher {
    private const val VIDEO_EDITOR = "com.dorderio.dynamic.VideoEditorActivity"

    fun intentFor(context: Context, vararg params: Pair<String, Any?>): Intent? =
        if (runCatching { Class.forName(VIDEO_EDITOR) }.isFailure) null
        else Intent().setClassName(context, VIDEO_EDITOR).putExtras(bundleOf(*params))

    fun createIntent(fragment: Fragment, vararg params: Pair<String, Any?>): Intent? =
        fragment.context?.let { intentFor(it, *params) }
}
