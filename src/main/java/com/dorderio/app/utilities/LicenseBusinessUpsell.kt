/*
 * Property reference, usable as a function reading a media item's businessUpsell.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.MediaItem

val LicenseBusinessUpsell = MediaItem::businessUpsell
