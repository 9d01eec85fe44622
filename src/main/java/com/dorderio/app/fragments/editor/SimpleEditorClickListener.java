/*
 * Click listener that forwards each clicked view to the static SimpleEditor.onEditorClick; the int
 * constructor ignores its argument.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class SimpleEditorClickListener implements View.OnClickListener {
    public SimpleEditorClickListener() {}

    @Override
    public final void onClick(View v) {
        SimpleEditor.onEditorClick(v);
    }

    public SimpleEditorClickListener(int i) {}
}
