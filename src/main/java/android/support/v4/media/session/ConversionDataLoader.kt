package android.support.v4.media.session

import android.content.Context

import c3.a.f.d.b

import com.dorderio.app.utilities.U1
import com.dorderio.core.util.b0

import f.a.a.z.l

import org.json.JSONObject

internal class ConversionDataLoader(
        val context: Context,
        val showProgress: Boolean,
        val dataUrl: String,
        val callback: (Any?) -> Unit
) : (l) -> Unit {
    override fun invoke(result: l) {
        // With no b0 activity, the notification keyed by dataUrl's hash is cancelled.
        if (showProgress && context.b0 == null)
            b.x0(context).cancel(dataUrl.hashCode())

        val activity = showProgress.takeIf { it } ?.let { context.b0 }

        // With progress shown, processing continues when there is no activity or q6() does not
        // return false.
        if (!showProgress || activity ?.q6() != false) {
            val json = result.c

            // r runs before the callback, and the callback only gets non-null results.
            if (json != null) {
                r(dataUrl, json as JSONObject)
                callback(result.c)
            } else {
                context.U1()
            }
        }
    }
}
