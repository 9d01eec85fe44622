package android.support.v4.media.session

import android.content.Context

import com.dorderio.core.util.notificationManager

import com.dorderio.app.utilities.showErrorToast
import com.dorderio.core.util.toolbarActivityOf

import com.dorderio.app.network.ApiResponse

import org.json.JSONObject

internal class ConversionDataLoader(
        val context: Context,
        val showProgress: Boolean,
        val dataUrl: String,
        val callback: (Any?) -> Unit
) : (ApiResponse<*>) -> Unit {
    override fun invoke(result: ApiResponse<*>) {
        // With no activity, the notification keyed by dataUrl's hash is cancelled.
        if (showProgress && context.toolbarActivityOf == null)
            context.notificationManager.cancel(dataUrl.hashCode())

        val activity = showProgress.takeIf { it } ?.let { context.toolbarActivityOf }

        // With progress shown, processing continues when there is no activity or dismissing its
        // progress does not return false.
        if (!showProgress || activity ?.dismissProgress() != false) {
            val json = result.data

            // The conversion result is handled before the callback, and the callback only gets
            // non-null results.
            if (json != null) {
                ConversionResultHandler(context, dataUrl)(json as JSONObject)
                callback(result.data)
            } else {
                context.showErrorToast()
            }
        }
    }
}
