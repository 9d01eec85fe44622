/*
 * Wraps an image-load callback so the modification runs on the fragment, which acts as the
 * recycler, only while the fragment is still reachable and its view active. The weak reference
 * stops the callback from keeping the fragment alive.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.hasActiveView
import com.squareup.picasso.RequestCreator
import java.lang.ref.WeakReference

private class PageOrderOnPageSelect2(
        private val fragmentRef: WeakReference<PageOrder>,
        private val modification: (Recycler<ProjectPage>, RequestCreator) -> Unit
) : (RequestCreator, Boolean) -> Unit {

    override fun invoke(it: RequestCreator, offline: Boolean) {
        val fragment = fragmentRef.get()
        if (fragment != null && fragment.hasActiveView) {
            modification(fragment, it)
        }
    }
}
