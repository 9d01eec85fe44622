package com.dorderio.app.model

import android.content.Context

suspend fun createUniqueProject(name: String, extension: String, context: Context): VideoProject {
    val project = VideoProject()
    project.setName(name)
    project.setExtension(extension)

    // Append a counter to the name until no project file with that name exists
    var sameNameCounter = 1
    // Each retry builds on the base name, giving name_1, name_2, never name_1_2.
    while (project.getFile(context, extension).exists())
        project.setName("${name}_${sameNameCounter++}")

    return project
}
