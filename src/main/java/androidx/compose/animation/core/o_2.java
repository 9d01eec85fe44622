/*
 * Defaults for duration-based vectorized specs. The total time depends only on the spec's delay
 * and duration, not on the vectors. The end velocity comes from n.a, and d forwards to p_2.a.
 */
package androidx.compose.animation.core;

import org.jetbrains.annotations.NotNull;

public final class o_2 {
   public static long a(final VectorizedDurationBasedAnimationSpec spec, @NotNull final AnimationVector initialValue, @NotNull final AnimationVector targetValue, @NotNull final AnimationVector initialVelocity) {
      int delayMillis = spec.getDelayMillis();
      // Delay and duration are in milliseconds, and the factor 1,000,000 turns them into
      // nanoseconds. For example, 300 ms plus 50 ms delay gives 350,000,000 ns. The sum is taken
      // in int before it is widened.
      return (long)(spec.getDurationMillis() + delayMillis) * 1000000L;
   }

   public static long b(final VectorizedDurationBasedAnimationSpec spec, final AnimationVector initialValue, final AnimationVector targetValue, final AnimationVector initialVelocity) {
      return a(spec, initialValue, targetValue, initialVelocity);
   }

   public static AnimationVector c(final VectorizedDurationBasedAnimationSpec spec, final AnimationVector initialValue, final AnimationVector targetValue, final AnimationVector initialVelocity) {
      return n.a(spec, initialValue, targetValue, initialVelocity);
   }

   public static boolean d(final VectorizedDurationBasedAnimationSpec spec) {
      return p_2.a(spec);
   }
}
