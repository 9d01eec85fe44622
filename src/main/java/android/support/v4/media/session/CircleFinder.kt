package android.support.v4.media.session

import f.a.a.b0.b
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.sin

class CircleFinder(
    private val owner: b,
    private val availableWidth: Int,
    private val radius: Double,
    private val diameter: Double,
    private val protrusionToleranceLeft: Ref.IntRef,
    private val protrusionToleranceRight: Ref.IntRef,
    private val inBoundsAndNoOverlap: InBoundsAndNoOverlap
) : Function0<b.a?> {
    override fun invoke(): b.a? {
        var result: b.a? = null

        // The first circle is centred horizontally, with its top touching 0.
        if (owner.p1().isEmpty()) {
            result = b.a(
                availableWidth / 2.0,
                radius,
                radius
            )
        } else if (owner.p1().size == 1 || minOf(
                protrusionToleranceLeft.element,
                protrusionToleranceRight.element
            ) > diameter
        ) {
            // Zeroing the tolerances tightens the horizontal bounds for every later read of these
            // Refs.
            protrusionToleranceLeft.element = 0
            protrusionToleranceRight.element = 0
            // Keeps trying random angles with no attempt limit until some candidate fits.
            while (result == null) {
                for (circle in owner.p1()) {
                    // At the sum of the radii the candidate touches this circle; offsets are
                    // truncated to whole numbers.
                    val d = circle.c + radius
                    val angle = Math.toRadians(b.b_2.a.nextInt(360).toDouble())
                    val testCircle = b.a(
                        circle.a + (d * cos(angle)).toInt(),
                        circle.b + (d * sin(angle)).toInt(),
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
            // Each unordered pair is added once; circles 0, 1 and 2 give (1,0), (2,0) and (2,1).
            val combinations = mutableSetOf<Pair<b.a, b.a>>()
            owner.p1().drop(1).forEachIndexed { index, circle ->
                owner.p1().take(index + 1).forEach { previousCircle ->
                    combinations += circle to previousCircle
                }
            }

            run {
                val inBoundsAndNoOverlapCircles = mutableListOf<b.a>()
                val addIfInBoundsAndNoOverlap: (b.a) -> Unit = { circle: b.a ->
                    if (inBoundsAndNoOverlap(circle)) inBoundsAndNoOverlapCircles += circle
                }

                combinations.forEach { (ci, cj) ->
                    val (cm, cn) = owner.k1(ci, cj, radius)
                    addIfInBoundsAndNoOverlap(cm)
                    addIfInBoundsAndNoOverlap(cn)
                }

                // With no fitting candidate the result stays null; otherwise one is picked at
                // random.
                if (inBoundsAndNoOverlapCircles.isNotEmpty())
                    result = inBoundsAndNoOverlapCircles[b.b_2.a.nextInt(inBoundsAndNoOverlapCircles.size)]
            }
        }

        return result
    }
}
