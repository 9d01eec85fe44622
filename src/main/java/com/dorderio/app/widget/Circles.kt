/*
 * Places circles of one size, a fraction of a view's content width, so that each new circle
 * touches circles already placed without overlapping them, and turns each circle into layout-param
 * sizes and margins. Circle holds a centre and radius. intersectionPoints finds the spots where a
 * new circle touches two placed ones. getRandomAdjacentCircle picks one such spot, or falls back
 * to random angles, then appends the result to circles. Each call depends on what is already in
 * circles, so the order of calls decides the arrangement.
 */
package com.dorderio.app.widget

import android.view.View
import android.view.ViewGroup
import com.dorderio.core.base.dpToPx
import java.util.Random
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt

interface Circles {
    class Circle(val x: Double, val y: Double, val radius: Double) {
        fun applyToMargins(params: ViewGroup.MarginLayoutParams) {
            // The square bounding box is written as size plus start and top margins, e.g. x=50,
            // y=40, radius=20 gives 40 by 40 at start 30, top 20.
            params.width = (radius * 2).toInt()
            params.height = params.width
            params.marginStart = (x - radius).toInt()
            params.topMargin = (y - radius).toInt()
        }

        fun applySize(params: ViewGroup.LayoutParams) {
            // radius times √2 is the side of the largest square that fits inside the circle, e.g.
            // radius 50 gives 70.
            params.width = (radius * Constants.SQRT_2).toInt()
            params.height = params.width
        }
    }

    companion object Constants {
        /**
         * One generator is shared by every implementer, for both candidate picking and random
         * angles.
         */
        val RANDOM = Random()
        val SQRT_2 = sqrt(2.0)
    }

    /**
     * Placed circles in placement order, which getRandomAdjacentCircle reads for collisions and
     * appends to.
     */
    val circles: MutableList<Circle>

    /** Returns the two circles of radius [itemRadius] that touch both [cA] and [cB] from the outside. */
    fun intersectionPoints(cA: Circle, cB: Circle, itemRadius: Double): Pair<Circle, Circle> {
        val x0 = cA.x
        val y0 = cA.y
        // Each radius is enlarged by itemRadius, so where the enlarged circles cross is where a
        // new circle's centre touches both originals.
        val r0 = cA.radius + itemRadius
        val x1 = cB.x
        val y1 = cB.y
        val r1 = cB.radius + itemRadius
        /* dx and dy are the horizontal and vertical distances between the centres. */
        val dx = x0 - x1
        val dy = y0 - y1
        val centreDistance = sqrt(dy * dy + dx * dx)
        /* Determine the distance from point 0 to point 2. */
        val a = (r0 * r0 - r1 * r1 + centreDistance * centreDistance) / (2.0 * centreDistance)
        /* Determine the distance from point 2 to either of the intersection points. */
        val h = sqrt(r0 * r0 - a * a)
        /* Now determine the `point 2`. */
        val x2 = x0 + a * (x1 - x0) / centreDistance
        val y2 = y0 + a * (y1 - y0) / centreDistance
        /* Now determine the `intersection points`. */
        val itemA = Circle(x2 + h * (y1 - y0) / centreDistance, y2 - h * (x1 - x0) / centreDistance, itemRadius)
        val itemB = Circle(x2 - h * (y1 - y0) / centreDistance, y2 + h * (x1 - x0) / centreDistance, itemRadius)
        return Pair(itemA, itemB)
    }

    fun View.getRandomAdjacentCircle(itemFraction: Double): Circle {
        // Candidate x runs from 0 to availableWidth, measured from the content's left edge.
        val availableWidth = width - paddingLeft - paddingRight
        val diameter = availableWidth * itemFraction
        val radius = diameter / 2
        // Circles may overlap by up to 1dp, so rounding in touching placements is not counted as
        // overlap.
        val overlapTolerance = 1f.dpToPx
        var protrusionToleranceLeft = 0
        var protrusionToleranceRight = 0

        fun Circle.inBoundsAndNoOverlap(): Boolean {
            // The sides may stretch into padding by the current tolerances, the top is fixed at 0,
            // and nothing limits the bottom.
            return (-protrusionToleranceLeft <= x - this.radius
                    && x + this.radius <= availableWidth + protrusionToleranceRight
                    && 0 <= y - this.radius
                    && circles.none { hypot(x - it.x, y - it.y) < this.radius + it.radius - overlapTolerance })
        }

        fun candidate(): Circle? {
            if (circles.isEmpty())
                // The first circle sits centred at the top, touching the top edge.
                return Circle(availableWidth / 2.0, radius, radius)

            // The pair search needs at least two circles and runs until both tolerances exceed the
            // diameter; otherwise the random-angle search is used.
            return if (circles.size != 1 && !(Math.min(protrusionToleranceLeft, protrusionToleranceRight) > diameter)) {
                // Every unordered pair of placed circles
                val pairs = mutableSetOf<Pair<Circle, Circle>>()
                circles.dropLast(1).forEachIndexed { i, c1 ->
                    circles.drop(i + 1).forEach { c2 -> pairs.add(c1 to c2) }
                }

                val possibleCircles = mutableListOf<Circle>()

                fun Circle.addIfInBoundsAndNoOverlap() {
                    if (inBoundsAndNoOverlap())
                        possibleCircles.add(this)
                }

                for (pair in pairs) {
                    val points = intersectionPoints(pair.first, pair.second, radius)
                    points.first.addIfInBoundsAndNoOverlap()
                    points.second.addIfInBoundsAndNoOverlap()
                }

                // null tells the outer loop to widen the tolerances and try again.
                if (possibleCircles.isNotEmpty()) possibleCircles[Constants.RANDOM.nextInt(possibleCircles.size)] else null

            } else {
                // The random search keeps circles within the content width.
                protrusionToleranceLeft = 0
                protrusionToleranceRight = 0

                var item: Circle? = null

                // Try random angles around the placed circles until one fits
                while (item == null) {
                    for (circle in circles) {
                        val distance = circle.radius + radius
                        val radians = Math.toRadians(Constants.RANDOM.nextInt(360).toDouble())
                        val x = circle.x + (cos(radians) * distance).toInt()
                        val y = circle.y + (sin(radians) * distance).toInt()
                        val cCoordinates = Circle(x, y, radius)
                        if (cCoordinates.inBoundsAndNoOverlap()) {
                            item = cCoordinates
                            break
                        }
                    }
                }

                item
            }
        }

        var item: Circle? = null

        // Each failed attempt lets the circle protrude further into the padding
        while (item == null) {
            item = candidate()
            // With padding of 16 on each side, tolerances go 16, 32 and so on until both exceed
            // the diameter and the random search takes over.
            protrusionToleranceLeft += paddingLeft
            protrusionToleranceRight += paddingRight
            // Without padding on both sides the tolerances cannot grow, so use the random search next
            if (Math.min(paddingLeft, paddingRight) <= 0) {
                protrusionToleranceLeft = diameter.toInt() + 1
                protrusionToleranceRight = diameter.toInt() + 1
            }
        }

        // Appending makes later calls treat this circle as placed.
        circles += item

        return item
    }
}
