package com.dorderio.app.model

import kotlin.math.roundToInt

/**
 * A width and height in pixels. Sizes given in fractional units are rounded to whole pixels.
 */
class Size(var width: Int, var height: Int) {
    constructor(width: Double, height: Double) : this(width.roundToInt(), height.roundToInt())
    constructor(width: Float, height: Float) : this(width.roundToInt(), height.roundToInt())

    override fun equals(other: Any?) = other is Size && other.width == width && other.height == height

    override fun hashCode() = 31 * width + height

    override fun toString() = "${width}x$height"
}
