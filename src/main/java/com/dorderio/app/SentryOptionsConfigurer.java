package com.dorderio.app;

import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.p3_2;

public final class SentryOptionsConfigurer implements p3_2.a_2 {
  public SentryOptionsConfigurer() {}

  @Override
  public final void a(SentryOptions sentryOptions) {
    // The cast throws ClassCastException if the options passed in are not SentryAndroidOptions.
    Dorderio.configureSentry((SentryAndroidOptions) sentryOptions);
  }

  public SentryOptionsConfigurer(int i) {}
}
