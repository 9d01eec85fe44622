/*
 * Easing whose transform passes each fraction straight to EasingFunctionsKt.b. The int constructor
 * ignores its argument.
 */
package androidx.compose.animation.core;

public final class f_2 implements Easing {
   public f_2() {
   }

   @Override
   public final float transform(final float fraction) {
      return EasingFunctionsKt.b(fraction);
   }

   public f_2(final int ignored) {
   }
}
