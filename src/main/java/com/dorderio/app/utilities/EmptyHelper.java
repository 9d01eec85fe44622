/*
 * Declares a final class with no members, so it holds no state or behavior.
 */
package com.dorderio.app.utilities;

public final class EmptyHelper {
}
