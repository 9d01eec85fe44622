/*
 * Invokes a suspending file callback, passing null instead of a file.
 */
package com.dorderio.app.utilities

import java.io.File

private suspend fun (suspend (File?) -> Unit).mergeCallback() = this(null)
