/*
 * Hands the Sentry scope given to this callback directly to UtilsKt.processSentryEvent, while the
 * callback itself keeps no state.
 */
package com.dorderio.app.utilities;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class SentryEventCallback implements ScopeCallback {
    public SentryEventCallback() {}

    @Override
    public final void run(IScope scope) {
        UtilsKt.processSentryEvent(scope);
    }

    public SentryEventCallback(int i) {}
}
