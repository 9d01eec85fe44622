package com.dorderio.app.fragments.template;

import android.view.View;

/**
 * Stateless; every header click goes to Templates.AiHeaderViewHolder.onHeaderClick.
 */
public final class TemplatesAiHeaderClickListener implements View.OnClickListener {
    public TemplatesAiHeaderClickListener() {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Templates.AiHeaderViewHolder.onHeaderClick(view);
    }

    /**
     * The int is ignored.
     */
    public TemplatesAiHeaderClickListener(int i) {}
}
