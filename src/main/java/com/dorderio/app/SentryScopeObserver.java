/*
 * Its a method passes the received scope straight to Dorderio$initHttpClients$3$1.applyScope and
 * keeps no state.
 */
package com.dorderio.app;

import io.sentry.e3_2;
import io.sentry.v0_2;

public final class SentryScopeObserver implements e3_2 {
  public SentryScopeObserver() {}

  @Override
  public final void a(v0_2 scope) {
    Dorderio$initHttpClients$3$1.applyScope(scope);
  }

  public SentryScopeObserver(int i1) {}
}
