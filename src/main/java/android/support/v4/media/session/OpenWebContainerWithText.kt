/*
 * Callback that opens WebContainerActivity with the given string under the "text" extra, launched
 * from the TextView's context.
 */
package android.support.v4.media.session

import android.widget.TextView

import com.dorderio.core.util.newIntent

import com.dorderio.app.activity.WebContainerActivity

import kotlin.jvm.internal.Lambda

class OpenWebContainerWithText(val tv: TextView) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(text: String) {
        // A null context skips the launch silently instead of throwing.
        val context = tv.context
        if (context != null) context.startActivity(newIntent(context, WebContainerActivity::class.java, arrayOf("text" to text)))
    }
}
