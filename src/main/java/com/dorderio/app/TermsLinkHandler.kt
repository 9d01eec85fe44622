/*
 * Opens the tapped terms link string in WebContainerActivity under the "text" extra, using the
 * label's context.
 */
package com.dorderio.app

import android.widget.TextView
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.core.util.newIntent

class TermsLinkHandler(private val tv: TextView) : Function1<String, Unit> {

    override fun invoke(it: String) {
        tv.context?.apply {
            startActivity(newIntent<WebContainerActivity>("text" to it))
        }
    }
}
