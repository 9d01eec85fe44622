/*
 * Opens the given URL in the web container activity under the "text" extra, and only when the text
 * view has a context.
 */
package com.dorderio.app.fragments.create

import android.widget.TextView
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.core.util.newIntent

class TextLinkHandler(private val tv: TextView) : (String) -> Unit {
    override fun invoke(url: String) {
        val context = tv.context
        if (context != null) {
            context.startActivity(context.newIntent<WebContainerActivity>("text" to url))
        }
    }
}
