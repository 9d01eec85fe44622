/*
 * Starts the long-download state: given the activity and the network call, it sets the shared
 * heavy-processing flag and shows a progress dialog tied to that call.
 */
package com.dorderio.app.utilities

import androidx.fragment.app.FragmentActivity
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import okhttp3.Call

class ConvertAndOpenDocumentCancel(
    private val heavyProcessing: Ref.BooleanRef,
    private val fragment: ScreenFragment
) : Lambda<Unit>(2), (FragmentActivity, Call) -> Unit {

    override fun invoke(fileFrom: FragmentActivity, call: Call) {
        // The flag is written through the shared ref, so the code holding the same ref sees it.
        heavyProcessing.element = true
        // The listener below goes on whatever progressDialog holds after this call; if it is null,
        // no cancel hook is attached.
        fragment.showProgress(R.string.this_may_take_a_while, R.string.downloading_file)
        // Dismissing the progress dialog aborts the download
        fragment.progressDialog?.setOnDismissListener { call.cancel() }
    }
}
