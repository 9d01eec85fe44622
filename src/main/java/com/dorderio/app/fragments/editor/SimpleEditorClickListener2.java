package com.dorderio.app.fragments.editor;

import android.view.View;

/**
 * Stateless; each click is handed to SimpleEditor.onViewClick.
 */
public final class SimpleEditorClickListener2 implements View.OnClickListener {
    public SimpleEditorClickListener2() {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SimpleEditor.onViewClick(view);
    }

    /**
     * The int is ignored.
     */
    public SimpleEditorClickListener2(int i) {}
}
