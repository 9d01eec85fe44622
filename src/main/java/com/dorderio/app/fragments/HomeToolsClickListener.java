/*
 * Click listener that forwards every click, with the clicked view, to
 * HomeTools.onConvertFileViewClick. The int constructor ignores its argument.
 */
package com.dorderio.app.fragments;

import android.view.View;

public final class HomeToolsClickListener implements View.OnClickListener {
    public HomeToolsClickListener() {
    }

    @Override
    public final void onClick(View v) {
        HomeTools.onConvertFileViewClick(v);
    }

    public HomeToolsClickListener(int i) {
    }
}
