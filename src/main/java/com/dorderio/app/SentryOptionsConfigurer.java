/*
 * Sentry options callback that passes the SentryAndroidOptions it receives to
 * Dorderio.configureSentry; it holds no state, and the int constructor ignores its argument.
 */
package com.dorderio.app;

import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.Sentry;

public final class SentryOptionsConfigurer implements Sentry.OptionsConfiguration<SentryAndroidOptions> {
  public SentryOptionsConfigurer() {}

  @Override
  public final void configure(SentryAndroidOptions sentryOptions) {
    Dorderio.configureSentry((SentryAndroidOptions) sentryOptions);
  }

  public SentryOptionsConfigurer(int i) {}
}
