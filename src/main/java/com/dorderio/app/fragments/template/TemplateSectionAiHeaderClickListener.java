package com.dorderio.app.fragments.template;

import android.view.View;

/**
 * Stateless; every header click goes to TemplateSection.AiHeaderViewHolder.onHeaderClick.
 */
public final class TemplateSectionAiHeaderClickListener implements View.OnClickListener {
    public TemplateSectionAiHeaderClickListener() {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateSection.AiHeaderViewHolder.onHeaderClick(view);
    }

    /**
     * The int is ignored.
     */
    public TemplateSectionAiHeaderClickListener(int i) {}
}
