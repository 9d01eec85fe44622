/*
 * Acts on the result of checking a project page's preview. On success it loads that page's image
 * into the activity's preview view, resized to the scaled design size. On failure it asks the
 * project to ping the next page index, unless pingFailed is already set.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.Size
import com.dorderio.core.util.load
import com.dorderio.core.util.withPlaceholder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy

internal class LoadPreviewCallback(
    private val page: ProjectPage,
    private val scaledDesignSize: Size,
    private val pingFailed: Boolean,
    private val index: Int
) : (SchedulePostActivity, Boolean) -> Unit {
    override fun invoke(activity: SchedulePostActivity, success: Boolean) {
        if (success) {
            page.getUrlOfSize("/877/").load()
                .let { creator ->
                    if (activity.project.createdWithoutOpening)
                        // NO_STORE on both policies keeps this image out of Picasso's disk and
                        // memory caches.
                        creator.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)
                    else
                        creator
                }
                .withPlaceholder(activity.previewView.drawable?.mutate())
                // Fall back to a default size while the design size is unknown
                .resize(scaledDesignSize.width.takeIf { it > 0 } ?: 300, scaledDesignSize.height.takeIf { it > 0 } ?: 150)
                .into(activity.previewView)
        } else if (!pingFailed) {
            // Passing index + 1 (for example 2 after 1) moves on to the next page. No retry
            // happens when pingFailed is true.
            activity.project.pingProjectPageOrFirst(activity, index + 1, page, "/344/")
        }
    }
}
