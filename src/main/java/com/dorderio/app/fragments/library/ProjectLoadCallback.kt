/*
 * Reacts to the outcome of loading a video project. The fragment is held weakly, so a destroyed
 * fragment makes the callback do nothing. It first ends any progress display, then picks one
 * reaction: an editing prompt for a loaded project, or a toast or error dialog otherwise.
 */
package com.dorderio.app.fragments.library

import android.view.View
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class ProjectLoadCallback(
    private val fragmentRef: WeakReference<BrandKitVideos>,
    private val heavyProcessing: Ref.BooleanRef,
    private val folderId: Long
) : (VideoProject?, Throwable?) -> Unit {
    override fun invoke(video: VideoProject?, e: Throwable?) {
        val fragment = fragmentRef.get() ?: return

        if (heavyProcessing.element) {
            // The listener is removed first so that this programmatic dismissal does not run it.
            fragment.progressDialog?.setOnDismissListener(null)

            fragment.dismissProgressDialog()
        }

        fragment.setProgressVisibility(View.GONE)

        // Order matters: a non-null video wins even if an error is set, IOException is checked
        // before other errors, and both null means a cancelled request.
        when {
            video != null -> {
                fragment.alertCompat(R.string.edit_your_videos_for_free_using_our_video_editor, alertConfig = VideoAlertConfig(fragment, video, folderId)).showCompat()
            }
            e is IOException -> fragment.toast(R.string.the_selected_file_seems_to_be_missing)
            e != null -> fragment.activity?.showContactErrorDialog()
            else -> fragment.toast(R.string.request_cancelled)
        }
    }
}
