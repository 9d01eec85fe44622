/*
 * Reads image details from a stream into an existing info object, closing the stream afterwards.
 */
package com.dorderio.core.util

import java.io.Closeable
import java.io.InputStream
import java.text.ParseException
import kotlin.jvm.internal.Ref

/**
 * The caller must place an ImageInfo in image.element beforehand and the receiver must be an
 * InputStream, otherwise a cast throws; the result of readImageInfo is returned as is.
 */
fun Closeable.parseImage(image: Ref.ObjectRef<Any?>): ParseException? =
    use { ImageProvider.readImageInfo(image.element as ImageProvider.Companion.ImageInfo, this as InputStream, true) }
