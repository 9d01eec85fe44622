package com.dorderio.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {
    @Override
    public int getBaseline() {
        EditText editText = getEditText();

        // Uses the inner EditText's baseline shifted down by its top padding; before an EditText
        // is attached it falls back to the default baseline.
        return editText != null ? editText.getPaddingTop() + editText.getBaseline() : super.getBaseline();
    }

    public TextInputLayout(Context context) {
        super(context);
    }

    public TextInputLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextInputLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
