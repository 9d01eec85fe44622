/*
 * Focus listener that hands every focus change, the view and its new state, to the static
 * FontPicker.onFieldFocusChange; the int constructor ignores its argument.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class FontPickerFocusListener implements View.OnFocusChangeListener {
    public FontPickerFocusListener() {}

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        FontPicker.onFieldFocusChange(v, hasFocus);
    }

    public FontPickerFocusListener(int i) {}
}
