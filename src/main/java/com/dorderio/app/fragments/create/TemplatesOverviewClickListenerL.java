/*
 * Holds no state and passes every click, with the clicked view, to
 * TemplatesOverview.ViewHolder.onThirdActionClick.
 */
package com.dorderio.app.fragments.create;

import android.view.View;

public final class TemplatesOverviewClickListenerL implements View.OnClickListener {
	public TemplatesOverviewClickListenerL() { }

    @Override
	public final void onClick(View view) {
		TemplatesOverview.ViewHolder.onThirdActionClick(view);
	}

	public TemplatesOverviewClickListenerL(int i) { }
}
