package com.dorderio.app.model

/** The editor names a licensable [MediaItem] so. */
typealias LicensedElement = MediaItem
