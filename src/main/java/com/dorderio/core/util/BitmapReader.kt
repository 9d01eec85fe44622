package com.dorderio.core.util

import android.graphics.BitmapFactory
import java.io.Closeable
import java.io.InputStream
import kotlin.jvm.internal.Ref

// A freshly decoded bitmap no longer carries the source's EXIF data, so a successful decode marks it as lost
fun Closeable.readBitmap(bitmap: Ref.ObjectRef<Any?>, exifLost: Ref.BooleanRef) =
    this.use { (this as InputStream).let { bitmap.element = BitmapFactory.decodeStream(it).also { if (it != null) exifLost.element = true } } }
