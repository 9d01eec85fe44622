/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorderio.app.widget;

public final class WidgetPlaceholder {}
