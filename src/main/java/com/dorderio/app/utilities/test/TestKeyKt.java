package com.dorderio.app.utilities.test;

import android.view.View;

import dl.Nullable2;

public final class TestKeyKt {
    /**
     * A null view is skipped, so callers need no null check.
     */
    public static final void resetTestKey(@Nullable2 View view) {
        if(view != null) {
            view.setContentDescription((CharSequence) null);
        }
    }
}
