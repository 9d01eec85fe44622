/*
 * Formats resource id with the full app name as its argument.
 */
package com.dorderio.app.model

import android.widget.TextView
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

object BindWebsiteTitle : (TextView, Int) -> Unit {
    override fun invoke(textView: TextView, id: Int) {
        // The app name is looked up on each bind.
        textView.text = getFormattedString(id, getString2(R.string.app_name_full))
    }
}
