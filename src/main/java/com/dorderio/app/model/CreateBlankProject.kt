/*
 * Builds a 1920x1080 project named from the untitled string, using the first value of the
 * output-extension map, renames it until its file is free, then adds one blank part.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

suspend fun createBlankProject(context: Context): VideoProject {
    val project = VideoProject()

    val originalName = getString2(R.string.untitled)
    val extension = Constants.outputExtensions.values.first()

    project.setName(originalName)
    project.setExtension(extension)
    project.setSize(Size(1920, 1080))
    // Append a counter to the name until no project file with that name exists
    var sameNameCounter = 1
    while (project.getFile(context, extension).exists())
        // The counter is added to the base name each time, so if untitled and untitled_1 both
        // exist the loop stops at untitled_2.
        project.setName("${originalName}_${sameNameCounter++}")

    project.addPart(VideoPart.Type.BLANK)

    return project
}
