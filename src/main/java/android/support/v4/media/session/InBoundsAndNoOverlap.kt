package android.support.v4.media.session

import f.a.a.b0.b
import kotlin.jvm.internal.Ref

class InBoundsAndNoOverlap(
    private val owner: b,
    private val protrusionToleranceLeft: Ref.IntRef,
    private val availableWidth: Int,
    private val protrusionToleranceRight: Ref.IntRef,
    private val overlapTolerance: Double
) : Function1<b.a, Boolean> {
    /**
     * Accepts the candidate only if it fits within the width widened by both tolerances, does not
     * rise above 0, and keeps every centre distance at least radius sum minus overlapTolerance.
     */
    override fun invoke(inBoundsAndNoOverlap: b.a): Boolean =
        -protrusionToleranceLeft.element <= inBoundsAndNoOverlap.a - inBoundsAndNoOverlap.c &&
        inBoundsAndNoOverlap.a + inBoundsAndNoOverlap.c <= availableWidth + protrusionToleranceRight.element &&
        0 <= inBoundsAndNoOverlap.b - inBoundsAndNoOverlap.c &&
        !owner.p1().any {
            Math.hypot(
                inBoundsAndNoOverlap.a - it.a,
                inBoundsAndNoOverlap.b - it.b
            ) < inBoundsAndNoOverlap.c + it.c - overlapTolerance
        }
}
