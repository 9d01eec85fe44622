/*
 * Easing whose transform passes each fraction straight to EasingFunctionsKt.c. The int constructor
 * ignores its argument.
 */
package androidx.compose.animation.core;

public final class e_2 implements Easing {
   public e_2() {
   }

   @Override
   public final float transform(final float fraction) {
      return EasingFunctionsKt.c(fraction);
   }

   public e_2(final int ignored) {
   }
}
