/*
 * Click listener that sends each clicked view to the static PullOutAnimations.onAnimationsClick;
 * the int constructor ignores its argument and keeps no state.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class PullOutAnimationsClickListener implements View.OnClickListener {
    public PullOutAnimationsClickListener() {}

    @Override
    public final void onClick(View v) {
        PullOutAnimations.onAnimationsClick(v);
    }

    public PullOutAnimationsClickListener(int i) {}
}
