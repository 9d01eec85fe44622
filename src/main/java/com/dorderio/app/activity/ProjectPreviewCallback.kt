/*
 * Shows a small thumbnail of a project's first page in the given image view. With no project, it
 * hides that view and shows the activity's empty-project view instead. Rendering goes to
 * renderPageThumbnail with the activity's lifecycle scope and a not-finishing check. Its callback
 * sizes the request from the shared image dimension refs and sets the error image.
 */
package com.dorderio.app.activity

import android.view.View
import android.widget.ImageView
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.RenderSize
import com.dorderio.app.utilities.renderPageThumbnail
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.RequestCreator
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ProjectPreviewCallback(
    private val activity: AvailableCreditActivity,
    private val view: ImageView,
    private val width: Int,
    private val imageWidth: Ref.IntRef,
    private val imageHeight: Ref.IntRef,
    private val height: Int
) {
    fun loadProjectPreview(project: Project?) {
        if (project != null) {
            // Page index 0 and RenderSize.SMALL are fixed here. The refs are read inside the
            // callback, so they give their values at callback time, not at construction.
            activity.renderPageThumbnail(project, 0, view, RenderSize.SMALL, activity.lifecycleScope, { !activity.isFinishing }) { creator, _ ->
                resizeForPreview(creator, width, imageWidth, imageHeight, height)

                creator
                    .noPlaceholder()
                    .error(R.drawable.example_template)

                // The activity's previewImage is emptied only in this render callback. The
                // missing-project branch leaves it as it is.
                activity.previewImage.setImageDrawable(null)
                view.visibility = View.VISIBLE
            }
        } else {
            // GONE takes the thumbnail out of layout entirely.
            view.visibility = View.GONE
            activity.noProjectView.visibility = View.VISIBLE
        }
    }

    /** Scales the page along its longer side: to [width] when wide, else to [height]; 0 keeps the ratio. */
    private fun resizeForPreview(creator: RequestCreator, width: Int, imageWidth: Ref.IntRef, imageHeight: Ref.IntRef, height: Int) {
        // Ties count as not wide, so a 600x600 page with height 400 becomes resize(0, 400).
        if (imageWidth.element > imageHeight.element) creator.resize(width, 0) else creator.resize(0, height)
    }
}
