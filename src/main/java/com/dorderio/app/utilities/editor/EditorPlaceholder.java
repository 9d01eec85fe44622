/*
 * Declares a final class with no members, state or behavior.
 */
package com.dorderio.app.utilities.editor;

public final class EditorPlaceholder {
}
