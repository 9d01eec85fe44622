/*
 * Easing whose transform passes each fraction straight to EasingKt.a. The int constructor ignores
 * its argument.
 */
package androidx.compose.animation.core;

public final class i_2 implements Easing {
   public i_2() {
   }

   @Override
   public final float transform(final float fraction) {
      return EasingKt.a(fraction);
   }

   public i_2(final int ignored) {
   }
}
