package com.dorderio.app.utilities

import com.dorderio.core.fragment.ScreenFragment
import java.io.File

/**
 * Null when the fragment is not attached to an activity.
 */
val ScreenFragment.activityExternalPdfFolder: File? get() = activity?.externalPdfFolder
