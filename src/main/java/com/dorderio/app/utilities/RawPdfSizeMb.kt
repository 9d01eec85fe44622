package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import java.io.File
import kotlin.math.roundToLong

/**
 * Rounds to the nearest whole megabyte, so a 0.4 MB file reports 0.
 */
fun rawPdfSizeMb(project: Project): Long = File(project.path).sizeInMb().roundToLong()

/** The file's size in megabytes, 0 when there is no such file. */
fun File.sizeInMb(): Double = length() / (1024.0 * 1024.0)
