/*
 * Applies a selected MLS result to the weakly referenced activity by storing its images and
 * refreshing the pager if page 0 is selected. When the result's page has changed, it also updates
 * the page, ids, query and every screen's argMlsImages, then refreshes the screens on the UI
 * thread.
 */
package com.dorderio.app.activity

import androidx.core.util.forEach
import com.dorderio.app.model.Event
import com.dorderio.app.model.MlsResult
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.onUiThread
import com.dorderio.core.util.putJson

internal suspend fun AsyncContext<TemplateAutomationActivity>.onMlsResultSelected(event: Event) {
    val mls = event.data as MlsResult
    // An empty image list becomes null, so screens have argMlsImages removed instead of getting an
    // empty list.
    val images = mls.images.takeIf { it.isNotEmpty() }
    weakRef.get()?.mls = images

    onUiThread {
        it.refreshPagerOnFirstPage()
    }

    if (mls.page != weakRef.get()?.mlsPage) {
        weakRef.get()?.mlsPage = mls.page
        weakRef.get()?.mlsIds = mls.ids
        weakRef.get()?.mlsQuery = mls

        weakRef.get()?.screens?.forEach { _, f ->
            if (images != null)
                f.argumentsInstance.putJson("argMlsImages", images, MlsImagesTypeToken())
            else
                f.argumentsInstance.remove("argMlsImages")
        }

        onUiThread {
            it.refreshScreens()
        }
    }
}
