/*
 * Easing whose transform passes each fraction straight to EasingFunctionsKt.e. The int constructor
 * ignores its argument.
 */
package androidx.compose.animation.core;

public final class d_2 implements Easing {
   public d_2() {
   }

   @Override
   public final float transform(final float fraction) {
      return EasingFunctionsKt.e(fraction);
   }

   public d_2(final int ignored) {
   }
}
