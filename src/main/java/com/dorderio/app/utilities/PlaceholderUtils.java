/*
 * Declares a final class with no members, state or behavior.
 */
package com.dorderio.app.utilities;

public final class PlaceholderUtils {
}
