/*
 * Click listener that forwards every click, with the clicked view, to
 * UpgradeCarousel.onImagesClicked. The int constructor ignores its argument.
 */
package com.dorderio.app.fragments;

import android.view.View;

public final class UpgradeCarouselClickListener implements View.OnClickListener {
    public UpgradeCarouselClickListener() {
    }

    @Override
    public final void onClick(View v) {
        UpgradeCarousel.onImagesClicked(v);
    }

    public UpgradeCarouselClickListener(int i) {
    }
}
