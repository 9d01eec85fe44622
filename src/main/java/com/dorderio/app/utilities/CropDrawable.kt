/*
 * Wraps a parsed Sharp SVG picture in a bounded CroppedPictureDrawable, and reads a Sharp's
 * picture with parse failures logged as warnings and returned as null.
 */
package com.dorderio.app.utilities

import android.graphics.drawable.Drawable

import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpPicture
import com.pixplicity.sharp.SvgParseException
import com.dorderio.core.util.logWarning

import kotlin.math.ceil

val SharpPicture.cropDrawable: Drawable
    get() {
        val drawable = CroppedPictureDrawable(picture)
        val bounds = bounds
        // Left and top are truncated and right and bottom rounded up, so a right edge of 10.2
        // becomes 11 and the integer bounds still cover the picture's edge.
        drawable.setBounds(bounds.left.toInt(), bounds.top.toInt(), ceil(bounds.right).toInt(), ceil(bounds.bottom).toInt())
        return drawable
    }

/**
 * The drawn SVG, or null when it can't be read.
 */
fun Sharp.pictureOrNull(): SharpPicture? = try {
    sharpPicture
} catch (e: SvgParseException) {
    logWarning("Unreadable SVG: ${e.message}")
    null
}
