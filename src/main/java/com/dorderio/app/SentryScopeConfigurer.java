package com.dorderio.app;

import io.sentry.e3_2;
import io.sentry.v0_2;

public final class SentryScopeConfigurer implements e3_2 {
  public SentryScopeConfigurer() {}

  @Override
  public final void a(v0_2 scope) {
    // Stateless forwarder to Dorderio.configureScope; the int constructor ignores its argument.
    Dorderio.configureScope(scope);
  }

  public SentryScopeConfigurer(int i) {}
}
