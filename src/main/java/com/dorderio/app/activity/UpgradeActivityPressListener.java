/*
 * Touch listener that hands each view and motion event to UpgradeActivity.handlePress and returns
 * its result, which tells Android whether the event was consumed.
 */
package com.dorderio.app.activity;

import android.view.MotionEvent;
import android.view.View;

public final class UpgradeActivityPressListener implements View.OnTouchListener {

    public UpgradeActivityPressListener() {}

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        return UpgradeActivity.handlePress(view, event);
    }

    public UpgradeActivityPressListener(int i) {}
}
