/*
 * Posts the project-refresh command event; it is called after requests expire.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Event

internal fun postRefreshProjectsEvent() {
    Event("cmdRefreshProjects").post()
}
