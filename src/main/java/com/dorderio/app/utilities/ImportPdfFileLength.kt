/*
 * Size in bytes of the project's file; File.length returns 0 when the file is missing.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import java.io.File

internal fun importPdfFileLength(project: Project): Long = File(project.path).length()
