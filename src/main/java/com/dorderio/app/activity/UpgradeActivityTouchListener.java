/*
 * Touch listener that hands each view and motion event to UpgradeActivity.handleTouch and returns
 * its result, which tells Android whether the event was consumed.
 */
package com.dorderio.app.activity;

import android.view.MotionEvent;
import android.view.View;

public final class UpgradeActivityTouchListener implements View.OnTouchListener {

    public UpgradeActivityTouchListener() {}

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        return UpgradeActivity.handleTouch(view, event);
    }

    public UpgradeActivityTouchListener(int i) {}
}
