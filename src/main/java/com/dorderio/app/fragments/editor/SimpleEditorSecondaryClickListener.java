/*
 * Click listener that forwards each clicked view to the static SimpleEditor.onEditorSecondaryClick
 * rather than the primary editor click; its int constructor ignores the value.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class SimpleEditorSecondaryClickListener implements View.OnClickListener {
    public SimpleEditorSecondaryClickListener() {}

    @Override
    public final void onClick(View v) {
        SimpleEditor.onEditorSecondaryClick(v);
    }

    public SimpleEditorSecondaryClickListener(int i) {}
}
