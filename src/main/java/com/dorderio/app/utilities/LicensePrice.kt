/*
 * Property reference, usable as a function reading a media item's price.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.MediaItem

val LicensePrice = MediaItem::price
