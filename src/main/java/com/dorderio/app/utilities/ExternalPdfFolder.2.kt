package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity

/**
 * Shorthand so an activity can get the external PDF folder without passing itself.
 */
fun ToolbarActivity.externalPdfFolder() = getExternalPdfFolder(this)
