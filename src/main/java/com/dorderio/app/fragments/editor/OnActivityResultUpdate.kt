/*
 * Refreshes this part by reloading it with the adapter's project details.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart

suspend fun VideoPart.onActivityResultUpdate(adapter: VideoParts) {
    reload(adapter.projectDetails)
}
