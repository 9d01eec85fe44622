/*
 * Invokes the given suspending callback with null instead of a file.
 */
package com.dorderio.app.utilities

import java.io.File

private suspend fun mergeNullCallback(callback: suspend (File?) -> Unit) {
    callback(null)
}
