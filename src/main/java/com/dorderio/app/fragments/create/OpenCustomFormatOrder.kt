/*
 * Fetches sizes, then on success opens FormatOrderActivity for a result under request code 6001;
 * on failure shows an error message.
 */
package com.dorderio.app.fragments.create

import android.view.View
import com.dorderio.app.activity.main.FormatOrderActivity
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.model.ApiResponse
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.core.util.newIntent

suspend fun TemplatesOverview.openCustomFormatOrder() {
    val sizeRepository: SizeRepository = this.sizeRepository
    // The fetch suspends, so progress stays visible until the response arrives.
    val response: ApiResponse = sizeRepository.fetch()
    // Progress hides after success and failure alike.
    setProgressVisibility(View.GONE)
    if (response.success) {
        // Without an attached activity the launch is skipped silently.
        val activity = activity ?: return

        startActivityForResult(newIntent(activity, FormatOrderActivity::class.java), 6001)
    } else {
        showErrorMessage(activity)
    }
}
