/*
 * Suspending wrapper that reports whether the receiver file exists; callable only from coroutines.
 */
package com.dorderio.app.fragments.editor

import java.io.File

internal suspend fun File.ifExists() = exists()
