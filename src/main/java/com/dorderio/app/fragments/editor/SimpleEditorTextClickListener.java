/*
 * Adapts a view click to the static SimpleEditor.onViewClick, passing the clicked view along;
 * neither constructor stores anything.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class SimpleEditorTextClickListener implements View.OnClickListener {
    public SimpleEditorTextClickListener() {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SimpleEditor.onViewClick(view);
    }

    public SimpleEditorTextClickListener(int i) {}
}
