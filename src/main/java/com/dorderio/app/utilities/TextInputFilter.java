/*
 * Hands every filter call, with all six arguments, to UtilsKt.filterInput and returns its answer.
 * Under Android's InputFilter contract, a null answer accepts the edit as typed.
 */
package com.dorderio.app.utilities;

import android.text.InputFilter;
import android.text.Spanned;

public final class TextInputFilter implements InputFilter {
    public TextInputFilter() {
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return UtilsKt.filterInput(source, start, end, dest, dstart, dend);
    }

    public TextInputFilter(int i) {
    }
}
