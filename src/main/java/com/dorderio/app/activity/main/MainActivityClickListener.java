/*
 * Forwards every click to the static MainActivity.handleViewClick with the clicked view; the int
 * constructor ignores its argument.
 */
package com.dorderio.app.activity.main;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public MainActivityClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity.handleViewClick(view);
    }

    public MainActivityClickListener(int i) {
    }
}
