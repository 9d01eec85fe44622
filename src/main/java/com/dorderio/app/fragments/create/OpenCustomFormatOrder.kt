package com.dorderio.app.fragments.create

import com.dorderio.app.activity.main.FormatOrderActivity
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.model.ApiResponse
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.core.util.newIntent

suspend fun TemplatesOverview.openCustomFormatOrder() {
    val sizeRepository: SizeRepository = this.sizeRepository
    val response: ApiResponse = sizeRepository.fetch()
    // 8 is View.GONE; progress hides after success and failure alike.
    setProgressVisibility(8)
    if (response.success) {
        // The fetch suspends, so the fragment may be detached; then nothing opens.
        val activity = activity ?: return

        startActivityForResult(newIntent(activity, FormatOrderActivity::class.java), 6001)
    } else {
        showErrorMessage(activity)
    }
}
