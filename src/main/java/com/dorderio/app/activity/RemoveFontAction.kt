/*
 * Removes a Google font from the brand kit as a coroutine body. It sends a DELETE for the font
 * asset. On success it updates the local font state and the cached brand kit and posts an update
 * event. On failure it turns the row's switch back on and shows an error snackbar. The list is
 * refreshed in either outcome.
 */
package com.dorderio.app.activity

import android.widget.CompoundButton
import com.dorderio.app.AppConfig
import com.dorderio.app.EnvironmentStringAppender
import com.dorderio.app.SingletonMapFactory
import com.dorderio.app.activity.GoogleFontsActivity.ViewHolder
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.Event
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.model.cacheBrandKitContext
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.getString
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.android.material.snackbar.Snackbar
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class RemoveFontAction(
    private val activity: GoogleFontsActivity,
    private val font: BrandKitFont,
    private val holder: ViewHolder,
    private val sEnabled: CompoundButton,
    private val item: GoogleFont,
    private val fonts: MutableList<BrandKitFont>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Shows the activity's loading state before the network call.
        activity.setLoading()

        Analytics.logEvent("Remove Google font", SingletonMapFactory.of("family", font.family))

        val result = activity.repository.request(
            BrandKitAssetType.FONT.assetPath(
                activity.brandKitContext.brandKitId()
            ) + "/${font.id}",
            baseUrl = AppConfig.baseUrl(),
            method = MethodType.DELETE
        )

        // A missing font counts as already removed
        if (result.statusCode != HttpURLConnection.HTTP_NO_CONTENT && result.statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
            // Failure path: turn the switch back on, since the font is still in the brand kit.
            holder.setLoading(false)

            sEnabled.isChecked = true

            val message = StringBuilder()
            // The message is the brand kit access error, a newline, then a hint chosen by network
            // availability.
            EnvironmentStringAppender.append(R.string.could_not_access_your_brand_kit, message, '\n')

            activity.showSnackbar(
                message.append(
                    getString(
                        if (activity.isNetworkAvailable()) R.string.please_try_again_soon else R.string.please_check_your_connection
                    )
                ).toString(),
                Snackbar.LENGTH_INDEFINITE, activity.resolveColor(R.color.error), getString(android.R.string.ok)
            )
        } else {
            // Local state and cache updates run on the IO dispatcher.
            withContext(ioDispatcher) {
                item.updateFonts(activity.fonts, false)

                // Removes the font from the passed list before caching a brand kit context built
                // from that list.
                fonts -= font
                val brandKitContext = activity.brandKitContext
                cacheBrandKitContext(brandKitContext, brandKitContext.withFonts(fonts))
            }

            // Tells listeners that the brand kit fonts changed.
            Event("cmdBrandKitItemsUpdated", BrandKitAssetType.FONT).post()

            activity.toast(com.stripe.android.R.string.done)
        }

        // Runs after either branch.
        activity.refreshList()
    }
}
