/*
 * Joins prefix, the decimal number and one trailing char. For example, ("x=", 5, ')') gives
 * "x=5)".
 */
package androidx.compose.animation.core;

public final class l {
   public static String a(final String prefix, final int number, final char suffix) {
      return (new StringBuilder(prefix)).append(number).append(suffix).toString();
   }
}
