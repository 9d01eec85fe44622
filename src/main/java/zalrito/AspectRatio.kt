package zalrito

/**
 * A width to height ratio for a generated image, such as 16:9.
 */
data class AspectRatio(val width: Int, val height: Int) {
    fun label(): String = "$width:$height"
}

object AspectRatios {
    // The first entry is the default ratio.
    val all: List<AspectRatio> = listOf(
        AspectRatio(1, 1),
        AspectRatio(16, 9),
        AspectRatio(9, 16),
        AspectRatio(4, 3),
        AspectRatio(3, 4),
    )
}
