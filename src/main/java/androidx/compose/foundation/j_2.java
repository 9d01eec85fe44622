/*
 * Records value, boxed as a Dp, under name in the given sequence. It then returns the inspector
 * info's properties sequence.
 */
package androidx.compose.foundation;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

public final class j_2 {
   public static ValueElementSequence a(final float value, final ValueElementSequence sequence, final String name, final InspectorInfo info) {
      sequence.set(name, Dp.box_impl(value));
      return info.getProperties();
   }
}
