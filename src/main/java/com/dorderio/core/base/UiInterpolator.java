package com.dorderio.core.base;

import android.view.animation.Interpolator;

/**
 * Stateless; every input fraction is passed to UiKt.easeInOutQuad.
 */
public final class UiInterpolator implements Interpolator {
    public UiInterpolator() {
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f3) {
        return UiKt.easeInOutQuad(f3);
    }

    /**
     * The argument is ignored.
     */
    public UiInterpolator(int i) {
    }
}
