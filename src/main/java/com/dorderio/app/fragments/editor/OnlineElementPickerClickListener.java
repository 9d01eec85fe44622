/*
 * Adapts a view click to the static OnlineElementPicker.onEmptyResultsClick, passing the clicked
 * view unchanged; neither constructor keeps any state.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class OnlineElementPickerClickListener implements View.OnClickListener {
    public OnlineElementPickerClickListener() {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnlineElementPicker.onEmptyResultsClick(view);
    }

    public OnlineElementPickerClickListener(int i) {}
}
