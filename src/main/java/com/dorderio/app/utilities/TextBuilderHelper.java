/*
 * Appends UsageKtKt.getPackageSuffix() to the caller's builder, which mutates it, then returns the
 * builder's full text.
 */
package com.dorderio.app.utilities;

public final class TextBuilderHelper {
    public static String appendUsage(StringBuilder builder) {
        builder.append(UsageKtKt.getPackageSuffix());
        return builder.toString();
    }
}
