/*
 * Marks work as heavy, shows a progress dialog and makes dismissing it cancel that work. A
 * non-null call means a download that is cancelled directly; null means local processing,
 * cancelled through MediaToolsProvider.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import okhttp3.Call

class OnHeavyProcessing(
    private val heavyProcessing: Ref.BooleanRef,
    private val parts: VideoParts
) : Lambda<Unit>(1), Function1<Call?, Unit> {

    override fun invoke(call: Call?) {
        showHeavyProcessing(call)
    }

    private fun showHeavyProcessing(call: Call?) {
        // The shared flag stays true from here until the dialog is dismissed, so callers can read
        // whether heavy work is still shown.
        heavyProcessing.element = true
        parts.showProgress(R.string.this_may_take_a_while, if (call != null) R.string.downloading_file else R.string.processing)

        parts.progressDialog?.setOnDismissListener { onHeavyProcessingDismissed(heavyProcessing, call, it) }
    }

    companion object {
        private fun onHeavyProcessingDismissed(
            heavyProcessing: Ref.BooleanRef,
            call: Call?,
            di: DialogInterface
        ) {
            heavyProcessing.element = false

            if (call != null)
                call.cancel()
            else
                MediaToolsProvider.cancel()
        }
    }
}
