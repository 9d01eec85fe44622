package com.dorderio.app;

import io.sentry.SentryOptions;
import io.sentry.Hint;
import io.sentry.SentryEvent;

public final class DorderioBeforeSend implements SentryOptions.BeforeSendCallback {
  public DorderioBeforeSend() {}

  @Override
  public final SentryEvent execute(SentryEvent event, Hint hint) {
    // Returns Dorderio.beforeSend's result unchanged; the int constructor ignores its argument.
    return Dorderio.beforeSend(event, hint);
  }

  public DorderioBeforeSend(int i) {}
}
