package com.dorderio.core.util

import com.dorderio.core.activity.ToolbarActivity

/** What the user did with a showcase. */
enum class TapTargetAction {
    CLICK,
    LONG_CLICK,
    CANCEL,
    OUTER_CIRCLE_CLICK,
    DISMISSED
}

/** The ids of the showcases on screen now; null stands for one without id. */
object ShowcaseRegistry {
    val shownIds: MutableSet<Int?> = HashSet()
}

/** True while the activity is running, so a showcase can be shown over it. */
fun ToolbarActivity.canShowShowcase(): Boolean = isRunning() && !isFinishing

/** [color] made opaque, its alpha left out. */
fun withoutAlpha(color: Int): Int = color or 0xFF000000.toInt()
