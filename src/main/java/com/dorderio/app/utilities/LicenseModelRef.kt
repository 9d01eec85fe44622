/*
 * Property reference, usable as a function reading a media item's model.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.MediaItem

val LicenseModelRef = MediaItem::model
