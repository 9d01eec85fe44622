package com.dorderio.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {
    @Override
    public int getBaseline() {
        EditText editText = getEditText();

        // Uses the inner EditText's baseline shifted down by its position within this layout; before an EditText
        // is attached it falls back to the default baseline.
        return editText != null ? getTopWithinLayout(editText) + editText.getBaseline() : super.getBaseline();
    }

    private int getTopWithinLayout(View view) {
        int top = 0;
        while (view != null && view != this) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return top;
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
