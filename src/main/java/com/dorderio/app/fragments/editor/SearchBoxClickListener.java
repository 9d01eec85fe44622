/*
 * Click listener that delegates every click to OnlineSearchBox.DefaultImpls.onSearchClick; the
 * int-taking constructor ignores its value.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class SearchBoxClickListener implements View.OnClickListener {
    public SearchBoxClickListener() {}

    @Override
    public final void onClick(View it) {
        OnlineSearchBox.DefaultImpls.onSearchClick(it);
    }

    public SearchBoxClickListener(int i) {}
}
