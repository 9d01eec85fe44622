/*
 * Stores the int as the composer's remembered value first, then hands the block and applyValue to
 * composer.apply.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class b_2 {
   public static void a(final int value, final Composer composer, final int applyValue, final Function2 block) {
      composer.updateRememberedValue(value);
      composer.apply(applyValue, block);
   }
}
