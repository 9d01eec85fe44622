/*
 * Appends str to sb, then logs all of sb's accumulated text through logInfo.
 */
package com.dorderio.app;

import com.dorderio.core.util.LogsKt;

public final class LogBuilder {
  public static void appendAndLog(StringBuilder sb, String str) {
    sb.append(str);
    LogsKt.logInfo(sb.toString());
  }
}
