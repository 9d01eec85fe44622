package com.dorderio.app.fragments.create

import com.dorderio.core.util.hasActiveView

/**
 * Whether the viewer still has an active view; [url] is not needed for the check.
 */
internal suspend fun ImageViewer.hasActiveView(url: String) = hasActiveView()
