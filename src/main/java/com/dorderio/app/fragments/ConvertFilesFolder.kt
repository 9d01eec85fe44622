/*
 * Gives the activity's PDF folder, or null while the fragment has no activity.
 */
package com.dorderio.app.fragments

import com.dorderio.app.utilities.pdfFolder

val ConvertFiles.folderOrNull get() = activity?.pdfFolder
