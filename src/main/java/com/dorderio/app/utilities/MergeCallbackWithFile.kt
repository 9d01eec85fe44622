/*
 * Invokes a suspending file callback, passing the merged PDF file.
 */
package com.dorderio.app.utilities

import java.io.File

private suspend fun (suspend (File?) -> Unit).mergeCallback(mergedPdf: File) = this(mergedPdf)
