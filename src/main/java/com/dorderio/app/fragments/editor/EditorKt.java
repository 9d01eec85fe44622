/*
 * Holds a single static method that takes nothing and does nothing.
 */
package com.dorderio.app.fragments.editor;

public final class EditorKt {

  public static void doNothing() {}
}
