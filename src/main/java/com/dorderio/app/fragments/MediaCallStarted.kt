/*
 * Runs when media work starts: it sets the shared heavy-processing flag and shows a progress
 * dialog whose message depends on whether there is a network call.
 */
package com.dorderio.app.fragments

import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import okhttp3.Call

internal class MediaCallStarted(
    private val heavyProcessing: Ref.BooleanRef,
    private val projects: UserProjects
) : (Call?) -> Unit {
    override fun invoke(call: Call?) {
        heavyProcessing.element = true

        projects.showProgress(R.string.this_may_take_a_while, if (call == null) R.string.processing else R.string.downloading_file)
        projects.progressDialog()?.setOnDismissListener {
            heavyProcessing.element = false
            // With a call, dismissing the dialog cancels it; without one, the media tools are
            // released instead.
            call?.cancel() ?: MediaToolsProvider.release()
        }
    }
}
