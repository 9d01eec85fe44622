/*
 * Static helpers over a FloatAnimationSpec. They compute the end velocity and turn the spec into
 * vectorized forms. d and e only forward to a and c.
 */
package androidx.compose.animation.core;

import org.jetbrains.annotations.NotNull;

public final class j_2 {
   public static float a(final FloatAnimationSpec spec, final float initialValue, final float targetValue, final float initialVelocity) {
      // First asks the spec for its total duration for these inputs, then asks for the velocity at
      // that time, so the result is the velocity at the end.
      return spec.getVelocityFromNanos(spec.getDurationNanos(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity);
   }

   public static VectorizedAnimationSpec b(final FloatAnimationSpec spec, final TwoWayConverter converter) {
      return spec.vectorize_2(converter);
   }

   @NotNull
   public static VectorizedFloatAnimationSpec c(final FloatAnimationSpec spec, @NotNull final TwoWayConverter converter) {
      // The result wraps only the float spec; the converter argument is not read here.
      return new VectorizedFloatAnimationSpec<>(spec);
   }

   public static float d(final FloatAnimationSpec spec, final float initialValue, final float targetValue, final float initialVelocity) {
      return a(spec, initialValue, targetValue, initialVelocity);
   }

   public static VectorizedFloatAnimationSpec e(final FloatAnimationSpec spec, final TwoWayConverter converter) {
      return c(spec, converter);
   }
}
