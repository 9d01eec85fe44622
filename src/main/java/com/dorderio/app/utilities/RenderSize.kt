package com.dorderio.app.utilities

/**
 * Sizes that PDF pages are rendered at: the width in pixels (the height follows the page) and the
 * JPEG quality of the cached render.
 */
enum class RenderSize(val width: Int, val quality: Int) {
    TINY(120, 60),
    SMALL(300, 75),
    MEDIUM(720, 85),
    LARGE(1440, 90)
}
