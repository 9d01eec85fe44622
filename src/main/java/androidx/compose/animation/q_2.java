package androidx.compose.animation;

import java.util.Map;

/**
 * Appends the map's string form and then the suffix to the caller's builder. It returns the
 * builder's whole content, including any earlier text.
 */
public final class q_2 {
   public static String a(final StringBuilder builder, final Map map, final char suffix) {
      builder.append(map);
      builder.append(suffix);
      return builder.toString();
   }
}
