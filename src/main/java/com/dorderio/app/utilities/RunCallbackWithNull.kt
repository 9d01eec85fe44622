/*
 * Invokes the given suspending project callback once, passing null instead of a project.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project

internal suspend fun runCallbackWithNull(callback: suspend (Project?) -> Unit) {
    callback(null)
}
