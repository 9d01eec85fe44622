/*
 * Returns an iterator over start..endInclusive, both ends included. When start is greater than
 * endInclusive, the iterator is empty.
 */
package androidx.compose.animation;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class d_2 {
   public static IntIterator a(final int start, final int endInclusive) {
      return (new IntRange(start, endInclusive)).iterator();
   }
}
