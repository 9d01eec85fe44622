package com.dorderio.app;

import com.dorderio.core.base.ResourcesKtKt;

public final class EnvironmentStringAppender {
  /**
   * Appends the text ResourcesKtKt.getString returns for value, then c; sb is changed in place.
   */
  public static void appendEnvironmentChar(int value, StringBuilder sb, char c) {
    sb.append(ResourcesKtKt.getString(value));
    sb.append(c);
  }
}
