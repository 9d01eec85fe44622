/*
 * Reports whether the given output file exists on disk.
 */
package com.dorderio.app.network

import java.io.File

suspend fun isOutputPresent(file: File): Boolean = file.exists()
