/*
 * Computes a vectorized spec's end velocity. a asks the spec for its total duration, then for the
 * velocity at that moment. b only forwards to a.
 */
package androidx.compose.animation.core;

import org.jetbrains.annotations.NotNull;

public final class n {
   @NotNull
   public static AnimationVector a(final VectorizedAnimationSpec spec, @NotNull final AnimationVector initialValue, @NotNull final AnimationVector targetValue, @NotNull final AnimationVector initialVelocity) {
      // The duration is computed from the same three vectors that are then passed to
      // getVelocityFromNanos, so both calls see the same inputs.
      return spec.getVelocityFromNanos(spec.getDurationNanos(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity);
   }

   public static AnimationVector b(final VectorizedAnimationSpec spec, final AnimationVector initialValue, final AnimationVector targetValue, final AnimationVector initialVelocity) {
      return a(spec, initialValue, targetValue, initialVelocity);
   }
}
