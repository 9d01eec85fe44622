package com.dorderio.app.utilities

import android.graphics.drawable.Drawable

import com.pixplicity.sharp.c

import kotlin.math.ceil

val c.cropDrawable: Drawable
    get() {
        val drawable = CroppedPictureDrawable(f())
        val bounds = b()
        // Non-negative edges round outward, e.g. right 20.2 becomes 21.
        drawable.setBounds(bounds.left.toInt(), bounds.top.toInt(), ceil(bounds.right).toInt(), ceil(bounds.bottom).toInt())
        return drawable
    }
