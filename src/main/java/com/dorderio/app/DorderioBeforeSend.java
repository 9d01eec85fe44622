package com.dorderio.app;

import io.sentry.SentryOptions;
import io.sentry.d0_2;
import io.sentry.x4_2;

public final class DorderioBeforeSend implements SentryOptions.b_2 {
  public DorderioBeforeSend() {}

  @Override
  public final x4_2 a(x4_2 event, d0_2 hint) {
    // Returns Dorderio.beforeSend's result unchanged; the int constructor ignores its argument.
    return Dorderio.beforeSend(event, hint);
  }

  public DorderioBeforeSend(int i) {}
}
