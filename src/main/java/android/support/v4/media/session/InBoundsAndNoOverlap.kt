/*
 * A candidate is accepted only if its left edge is no further left than -leftTolerance, its right
 * edge is within availableWidth plus rightTolerance, and its top edge is at or below 0. There is
 * no bottom limit. The tolerances are read through the refs at each call, so changes made
 * elsewhere apply at once.
 */
package android.support.v4.media.session

import com.dorderio.app.widget.Circles
import kotlin.jvm.internal.Ref

class InBoundsAndNoOverlap(
    private val owner: Circles,
    private val protrusionToleranceLeft: Ref.IntRef,
    private val availableWidth: Int,
    private val protrusionToleranceRight: Ref.IntRef,
    private val overlapTolerance: Double
) : Function1<Circles.Circle, Boolean> {
    override fun invoke(inBoundsAndNoOverlap: Circles.Circle): Boolean =
        -protrusionToleranceLeft.element <= inBoundsAndNoOverlap.x - inBoundsAndNoOverlap.radius &&
        inBoundsAndNoOverlap.x + inBoundsAndNoOverlap.radius <= availableWidth + protrusionToleranceRight.element &&
        0 <= inBoundsAndNoOverlap.y - inBoundsAndNoOverlap.radius &&
        !owner.circles.any {
            // Centres may come closer than the sum of the radii by at most overlapTolerance. With
            // radii 10 and 10 and tolerance 2, centres 18 apart pass and 17 apart fail.
            Math.hypot(
                inBoundsAndNoOverlap.x - it.x,
                inBoundsAndNoOverlap.y - it.y
            ) < inBoundsAndNoOverlap.radius + it.radius - overlapTolerance
        }
}
