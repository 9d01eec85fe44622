/*
 * Appends an element type's key and a suffix, returning the builder's whole text.
 */
package com.dorderio.app.model;

public final class ElementTypeFormatter {

    public static String appendTypeAndText(ElementType type, StringBuilder sb, String suffix) {
        sb.append(type.getKey());
        sb.append(suffix);
        return sb.toString();
    }
}
