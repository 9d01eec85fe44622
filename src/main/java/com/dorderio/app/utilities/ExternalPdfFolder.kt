package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.ScreenFragment
import java.io.File

/**
 * Null when the fragment is not attached to an activity.
 */
val ScreenFragment.activityExternalPdfFolder: File? get() = activity?.let { getExternalPdfFolder(it) }

/**
 * Shorthand so an activity can get the external PDF folder without passing itself.
 */
fun ToolbarActivity.externalPdfFolder() = getExternalPdfFolder(this)
