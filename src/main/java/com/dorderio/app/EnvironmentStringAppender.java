package com.dorderio.app;

import com.dorderio.core.base.EnvironmentKt;

public final class EnvironmentStringAppender {
  /**
   * Appends the text EnvironmentKt.getString returns for value, then c; sb is changed in place.
   */
  public static void appendEnvironmentChar(int value, StringBuilder sb, char c) {
    sb.append(EnvironmentKt.getString(value));
    sb.append(c);
  }
}
