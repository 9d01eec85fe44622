/*
 * Chooses a spot for a new circle of the given radius among owner.circles and returns null when
 * none is found. With no circles, the new one is centred across availableWidth with y equal to
 * radius, so its top edge sits at 0. With one circle, or when both protrusion tolerances exceed
 * the diameter, it tries random points around existing circles. Otherwise it draws candidates from
 * owner.intersectionPoints for every pair of circles. Every candidate must pass
 * inBoundsAndNoOverlap.
 */
package android.support.v4.media.session

import com.dorderio.app.widget.Circles
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.sin

class CircleFinder(
    private val owner: Circles,
    private val availableWidth: Int,
    private val radius: Double,
    private val diameter: Double,
    private val protrusionToleranceLeft: Ref.IntRef,
    private val protrusionToleranceRight: Ref.IntRef,
    private val inBoundsAndNoOverlap: InBoundsAndNoOverlap
) : Function0<Circles.Circle?> {
    override fun invoke(): Circles.Circle? {
        var result: Circles.Circle? = null

        if (owner.circles.isEmpty()) {
            result = Circles.Circle(
                availableWidth / 2.0,
                radius,
                radius
            )
        } else if (owner.circles.size == 1 || minOf(
                protrusionToleranceLeft.element,
                protrusionToleranceRight.element
            ) > diameter
        ) {
            // Both tolerance refs are zeroed before any candidate is tested. Any checker holding
            // these same refs then tests with no protrusion allowed, and so does every later
            // invoke until something raises them again.
            protrusionToleranceLeft.element = 0
            protrusionToleranceRight.element = 0
            // Each pass tries one random candidate per existing circle. The first candidate that
            // passes ends the for loop, and result being set ends the while loop.
            while (result == null) {
                for (circle in owner.circles) {
                    val d = circle.radius + radius
                    // The angle is a whole number of degrees from 0 to 359. The centre distance d
                    // equals the sum of the two radii, and the offsets are truncated to Int. For
                    // example, d = 30 at 90° gives an offset of (0, 30).
                    val angle = Math.toRadians(Circles.RANDOM.nextInt(360).toDouble())
                    val testCircle = Circles.Circle(
                        circle.x + (d * cos(angle)).toInt(),
                        circle.y + (d * sin(angle)).toInt(),
                        radius
                    )
                    val isInBoundsAndNoOverlap = inBoundsAndNoOverlap(testCircle)
                    if (isInBoundsAndNoOverlap)
                        result = testCircle
                    if (isInBoundsAndNoOverlap)
                        break
                }
            }
        } else {
            // Each circle is paired with every earlier circle, so n circles give n(n-1)/2 pairs.
            // For three circles the pairs are (c1,c0), (c2,c0) and (c2,c1).
            val combinations = mutableSetOf<Pair<Circles.Circle, Circles.Circle>>()
            owner.circles.drop(1).forEachIndexed { index, circle ->
                owner.circles.take(index + 1).forEach { previousCircle ->
                    combinations += circle to previousCircle
                }
            }

            run {
                val inBoundsAndNoOverlapCircles = mutableListOf<Circles.Circle>()
                val addIfInBoundsAndNoOverlap: (Circles.Circle) -> Unit = { circle: Circles.Circle ->
                    if (inBoundsAndNoOverlap(circle)) inBoundsAndNoOverlapCircles += circle
                }

                combinations.forEach { (ci, cj) ->
                    val (cm, cn) = owner.intersectionPoints(ci, cj, radius)
                    addIfInBoundsAndNoOverlap(cm)
                    addIfInBoundsAndNoOverlap(cn)
                }

                // When no intersection candidate passes, result stays null.
                if (inBoundsAndNoOverlapCircles.isNotEmpty())
                    result = inBoundsAndNoOverlapCircles[Circles.RANDOM.nextInt(inBoundsAndNoOverlapCircles.size)]
            }
        }

        return result
    }
}
