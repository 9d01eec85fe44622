package com.dorderio.app.model

import kotlin.math.roundToInt

/**
 * A width and height in whole units; a size given with fractions keeps them in [exactWidth] and [exactHeight].
 */
class Size(var width: Int, var height: Int) {
    constructor(width: Double, height: Double) : this(width.roundToInt(), height.roundToInt()) {
        givenWidth = width
        givenHeight = height
    }
    constructor(width: Float, height: Float) : this(width.toDouble(), height.toDouble())

    private var givenWidth: Double? = null
    private var givenHeight: Double? = null

    /** The width as it was given, its fraction kept (a 2.5 in width stays 2.5), while it still rounds to [width]. */
    val exactWidth: Double get() = givenWidth?.takeIf { it.roundToInt() == width } ?: width.toDouble()
    val exactHeight: Double get() = givenHeight?.takeIf { it.roundToInt() == height } ?: height.toDouble()

    override fun equals(other: Any?) = other is Size && other.width == width && other.height == height

    override fun hashCode() = 31 * width + height

    override fun toString() = "${width}x$height"
}
