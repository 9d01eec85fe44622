package com.dorderio.app.activity.main

import android.content.Context
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.shareFile
import java.io.File

/** The file that the video of this project is made into. */
fun VideoProject.exportVideoFile(context: Context): File = getFile(context, extension)

/** Whether the video of this project was made already. */
fun VideoProject.isExportReady(context: Context): Boolean = exportVideoFile(context).exists()

/** Offers the made video of this project to the apps that take videos. */
fun VideoProject.share(context: Context) = context.shareFile(exportVideoFile(context))
