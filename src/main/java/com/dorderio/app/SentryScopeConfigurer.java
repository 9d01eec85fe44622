package com.dorderio.app;

import io.sentry.ScopeCallback;
import io.sentry.IScope;

public final class SentryScopeConfigurer implements ScopeCallback {
  public SentryScopeConfigurer() {}

  @Override
  public final void run(IScope scope) {
    // Stateless forwarder to Dorderio.configureScope; the int constructor ignores its argument.
    Dorderio.configureScope(scope);
  }

  public SentryScopeConfigurer(int i) {}
}
