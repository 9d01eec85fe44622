/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.dorderio.app.fragments.editor;

public final class EditorStub {
}
