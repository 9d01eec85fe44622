package androidx.compose.animation;

import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;

/**
 * Builds a new IntOffset from the given x and the old y plus dy; the old x is dropped. For
 * example, y 10, dy 5 and x 3 give (3, 15).
 */
public final class n {
   public static long a(final long offset, final int dy, final int x) {
      return IntOffsetKt.IntOffset(x, IntOffset.getY_impl(offset) + dy);
   }
}
