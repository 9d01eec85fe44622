/*
 * Passes each window-insets dispatch to the static ViewerActivity.applyWindowInsets and returns
 * whatever insets that method gives back, so that method decides what is consumed. The int
 * constructor ignores its argument.
 */
package com.dorderio.app.activity.main;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ViewerWindowInsetsListener implements OnApplyWindowInsetsListener {
    public ViewerWindowInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return com.dorderio.app.activity.main.ViewerActivity.applyWindowInsets(view, windowInsetsCompat);
    }

    public ViewerWindowInsetsListener(int i) {
    }
}
