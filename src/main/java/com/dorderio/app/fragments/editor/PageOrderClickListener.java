/*
 * Click listener that passes each clicked view to the static PageOrder.onPageOrderClick; its int
 * constructor ignores the argument.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class PageOrderClickListener implements View.OnClickListener {
    public PageOrderClickListener() {}

    @Override
    public final void onClick(View it) {
        PageOrder.onPageOrderClick(it);
    }

    public PageOrderClickListener(int i) {}
}
