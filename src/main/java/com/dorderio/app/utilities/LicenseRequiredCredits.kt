/*
 * Property reference, usable as a function reading a media item's requiredCredits.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.MediaItem

val LicenseRequiredCredits = MediaItem::requiredCredits
