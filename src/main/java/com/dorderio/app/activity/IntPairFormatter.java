/*
 * Appends getString2(first), the separator and getString2(second) to the caller's builder, then
 * returns all of the builder's text, including any text it already held.
 */
package com.dorderio.app.activity;

import com.dorderio.core.base.ResourcesKtKt;

public final class IntPairFormatter {
    public static String format(int first, StringBuilder builder, char separator, int second) {
        builder.append(ResourcesKtKt.getString2(first));
        builder.append(separator);
        builder.append(ResourcesKtKt.getString2(second));
        return builder.toString();
    }
}
