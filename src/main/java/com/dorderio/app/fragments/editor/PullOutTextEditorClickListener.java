/*
 * Adapts a view click to the static PullOutTextEditor.onViewClick, passing the clicked view along;
 * neither constructor stores anything.
 */
package com.dorderio.app.fragments.editor;

import android.view.View;

public final class PullOutTextEditorClickListener implements View.OnClickListener {
    public PullOutTextEditorClickListener() {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PullOutTextEditor.onViewClick(view);
    }

    public PullOutTextEditorClickListener(int i) {}
}
