package com.dorderio.app.widget

import android.os.Bundle
import android.view.View

/** A screen whose items stand in [Circles] around each other: [populateCircles] lays them out, each placed by [createCircle]. */
interface CircleLayout : Circles {
    fun populateCircles(savedInstanceState: Bundle?)

    /** A free place next to the circles placed so far in [view], for an item [itemFraction] of its width across. */
    fun createCircle(view: View, itemFraction: Double): Circles.Circle = view.getRandomAdjacentCircle(itemFraction)
}
