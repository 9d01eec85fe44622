/*
 * Clears a view's content description, its accessibility label, and does nothing when the view is
 * null.
 */
package com.dorderio.app.utilities.test;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class TestKeyKt {
    public static final void resetTestKey(@Nullable View view) {
        if(view != null) {
            view.setContentDescription((CharSequence) null);
        }
    }
}
