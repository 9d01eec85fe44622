package com.dorderio.core.base;

import android.view.animation.Interpolator;

/**
 * Stateless; every input fraction is passed to UiKt.easeInOutQuad.
 */
public final class UiInterpolator implements Interpolator {
    public UiInterpolator() {
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        return UiKt.easeInOutQuad(input);
    }

    /**
     * The argument is ignored.
     */
    public UiInterpolator(int i) {
    }
}
