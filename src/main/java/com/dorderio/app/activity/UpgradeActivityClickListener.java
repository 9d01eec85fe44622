/*
 * Click listener with no state of its own that passes each clicked view to the static
 * UpgradeActivity.handleClick.
 */
package com.dorderio.app.activity;

import android.view.View;

public final class UpgradeActivityClickListener implements View.OnClickListener {

    public UpgradeActivityClickListener() {}

    @Override
    public final void onClick(final View it) {
        UpgradeActivity.handleClick(it);
    }

    public UpgradeActivityClickListener(int i) {}
}
