/*
 * Shows a progress dialog while a download or local media processing runs, and cancels that work
 * when the dialog is dismissed. The shared heavyProcessing flag is set to true when the dialog is
 * shown and cleared on dismissal. The message depends on whether a network call was supplied.
 */
package com.dorderio.app.fragments.create

import android.content.DialogInterface
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import okhttp3.Call

internal class OnlinePhotoPickerSelectCreateVideo1(
    private val heavyProcessing: Ref.BooleanRef,
    private val picker: OnlinePhotoPicker,
) : (Call?) -> Unit {
    override fun invoke(call: Call?) {
        fun showProcessingDialog() {
            heavyProcessing.element = true

            val msg = if (call != null) R.string.downloading_file else R.string.processing

            this@OnlinePhotoPickerSelectCreateVideo1.picker.showProgress(
                R.string.this_may_take_a_while,
                msg
            )

            // The dialog is fetched after showProgress so the listener attaches to the dialog just
            // shown; if there is none, no dismissal handler is set.
            this@OnlinePhotoPickerSelectCreateVideo1.picker.progressDialog()?.setOnDismissListener { cancelOnDismiss(heavyProcessing, call, it) }
        }

        showProcessingDialog()
    }

    private fun cancelOnDismiss(
        heavyProcessing: Ref.BooleanRef,
        call: Call?,
        di: DialogInterface?,
    ) {
        heavyProcessing.element = false
        // The elvis only fires for a null call, because cancel returns Unit, so local processing
        // is stopped through the media tools instead.
        call?.cancel() ?: MediaToolsProvider.cancel()
    }
}
