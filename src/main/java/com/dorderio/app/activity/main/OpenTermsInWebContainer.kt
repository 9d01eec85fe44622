/*
 * Starts WebContainerActivity with the given string as its "text" extra, using the context of the
 * held TextView.
 */
package com.dorderio.app.activity.main

import android.widget.TextView
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.core.util.newIntent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class OpenTermsInWebContainer(
    private val tv: TextView
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        // Nothing is started when the view has no context.
        tv.context?.let { context -> context.startActivity(context.newIntent<WebContainerActivity>("text" to it)) }
    }
}
