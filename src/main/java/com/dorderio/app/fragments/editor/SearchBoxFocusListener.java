/*
 * Focus listener that passes each view and its new focus state to
 * OnlineSearchBox.DefaultImpls.onSearchFocusChange; the int constructor discards its argument.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class SearchBoxFocusListener implements View.OnFocusChangeListener {
    public SearchBoxFocusListener() {}

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        OnlineSearchBox.DefaultImpls.onSearchFocusChange(v, hasFocus);
    }

    public SearchBoxFocusListener(int i) {}
}
