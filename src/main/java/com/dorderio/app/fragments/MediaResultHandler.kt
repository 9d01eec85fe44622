/*
 * Receives the outcome of media work and updates the fragment if it still exists. The
 * heavyProcessing flag shared with MediaCallStarted decides whether the progress dialog must be
 * closed.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.showActivityError
import com.dorderio.core.util.showToast
import com.dorderio.wattpadcovers.R
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal class MediaResultHandler(private val fragmentRef: WeakReference<UserProjects>, private val heavyProcessing: Ref.BooleanRef) : (VideoProject?, Throwable?) -> Unit {
    override fun invoke(project: VideoProject?, e: Throwable?) {
        fragmentRef.get()?.run {
            if (heavyProcessing.element) {
                // Detaches MediaCallStarted's dismiss listener before hiding, so hiding cannot
                // cancel the call or release the media tools.
                progressDialog()?.setOnDismissListener(null)
                hideProgressDialog()
            }

            setProgressVisibility(View.GONE)

            // A project opens the editor; an IOException means a missing file; any other error
            // shows a generic error; when both are null, the work counts as cancelled.
            if (project != null) {
                addProject(project, deleteTempFiles = true)
                openProject(project)
            } else if (e is IOException)
                showToast(R.string.the_selected_file_seems_to_be_missing)
            else if (e != null)
                activity.showActivityError()
            else
                showToast(R.string.request_cancelled)
        }
    }
}
