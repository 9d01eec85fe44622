/*
 * Sets the measure policy on the first composer and the resolved composition locals on the second,
 * each through Updater.set. It then returns the composite-key-hash setter, which the caller
 * applies next.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function2;

public final class i_2 {
   public static Function2 a(final ComposeUiNode.Companion companion, final Composer composer, final MeasurePolicy policy, final Composer localsComposer, final CompositionLocalMap map) {
      Updater.set_impl_2(composer, policy, companion.getSetMeasurePolicy());
      Updater.set_impl_2(localsComposer, map, companion.getSetResolvedCompositionLocals());
      return companion.getSetCompositeKeyHash();
   }
}
