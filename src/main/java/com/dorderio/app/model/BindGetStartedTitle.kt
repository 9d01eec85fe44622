/*
 * Binds the title by passing the resource id to setTextResource unchanged.
 */
package com.dorderio.app.model

import android.widget.TextView
import com.dorderio.core.util.setTextResource

object BindGetStartedTitle : (TextView, Int) -> Unit {
    override fun invoke(textView: TextView, id: Int) = textView.setTextResource(id)
}
