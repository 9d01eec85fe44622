/*
 * Renders one project page into a cache file on the background dispatcher, then uses Picasso to
 * load that file into a weakly held ImageView. The load is skipped if the caller reports the
 * result is no longer relevant. An optional hook can adjust the request, and a weakly held
 * progress view switches to a progress-aware load.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dorderio.app.model.Project
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.intoWithProgress
import com.dorderio.core.util.picassoRequest
import com.dorderio.core.util.withDispatcher
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.lang.ref.WeakReference

class RenderIntoViewLambda(
    private val stillRelevant: (() -> Boolean)?,
    private val progressRef: WeakReference<View>?,
    private val cache: File,
    private val targetRef: WeakReference<ImageView>,
    private val project: Project,
    private val inViewer: Boolean,
    private val thisInto: Context,
    private val size: RenderSize,
    private val page: Int,
    private val modification: ((RequestCreator, Boolean) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Render the page into the cache file off the calling thread before loading it into the view
        withDispatcher(
            backgroundDispatcher(),
            block = RenderPageWork(project, inViewer, thisInto, stillRelevant, cache, size, page)
        )

        // A missing relevance check counts as relevant, so only an explicit false skips loading
        // the image.
        if (stillRelevant?.invoke() != false) {
            if (progressRef != null) {
                // If a progress view was supplied but has since been collected, nothing is loaded;
                // the code does not fall back to the plain load.
                progressRef.get()?.let { progress ->
                    val creator = picassoRequest(cache)
                    modification?.invoke(creator, true)
                    // A target view that has been collected is skipped without error.
                    targetRef.get()?.let { target -> creator.intoWithProgress(target, progress) }
                }
            } else {
                val creator = picassoRequest(cache)
                modification?.invoke(creator, true)
                targetRef.get()?.let { target -> creator.into(target) }
            }
        }
    }
}
