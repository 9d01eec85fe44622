/*
 * Dialog click handler that opens the feedback form with Support.FEATURE_REQUEST appended.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.showFeedbackFormAppendingData

internal class OpenFeatureRequestClick(
    private val options: ExportOptions
) : Function1<DialogInterface, Unit> {
    override operator fun invoke(unused: DialogInterface) {
        // Nothing happens when options.activity is null.
        options.activity?.showFeedbackFormAppendingData(Support.FEATURE_REQUEST)
    }
}
