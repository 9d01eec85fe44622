package com.dorderio.app.utilities

import com.dorderio.app.model.Media
import com.dorderio.core.util.encodeBytesToBase64
import java.io.File

/** What names [this] photo's resized copies: the same file or link gives the same key. */
fun Media.cacheKey(): String = (fileUrl ?: url).hashCode().toString()

/** The file's bytes as base64, as the web editor takes an image's source. */
fun File.toBase64(): String = readBytes().encodeBytesToBase64()
