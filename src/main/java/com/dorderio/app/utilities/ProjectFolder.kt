/*
 * Creates a repository folder whose name is "PDF " followed by the current local time, formatted
 * with US locale rules.
 */
package com.dorderio.app.utilities

import com.dorderio.app.Dorderio
import com.dorderio.app.model.Folder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal suspend fun createProjectFolder(): Folder? {
    val name = "PDF " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().time)
    return Dorderio.repository.createFolder(name)
}
