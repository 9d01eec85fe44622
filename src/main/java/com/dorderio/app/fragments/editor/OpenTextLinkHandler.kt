/*
 * Callback that opens a web container screen for a tapped text link, passing the string as the
 * "text" extra.
 */
package com.dorderio.app.fragments.editor

import android.widget.TextView
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.core.util.newIntent

class OpenTextLinkHandler(private val tv: TextView) : (String) -> Unit {
    override fun invoke(it: String) {
        val context = tv.context
        context?.startActivity(context.newIntent<WebContainerActivity>("text" to it))
    }
}
