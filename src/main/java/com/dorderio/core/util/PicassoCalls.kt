package com.dorderio.core.util

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.squareup.picasso.RequestCreator
import kotlin.math.roundToInt

fun loadImage(path: String?): RequestCreator = loadPath(path)

fun loadImage(@DrawableRes resId: Int): RequestCreator = picasso.load(resId)

/** Resizes to a size measured in fractional pixels. */
fun RequestCreator.resize(width: Float, height: Float): RequestCreator = resize(width.roundToInt(), height.roundToInt())

fun resize(request: RequestCreator, width: Number, height: Number): RequestCreator = request.resize(width.toFloat(), height.toFloat())

/** The fragment's arguments, created empty when it has none yet. */
val Fragment.args: Bundle
    get() = arguments ?: Bundle().also { arguments = it }
