/*
 * Holds no state and passes every click, with the clicked view, to
 * TemplatesOverview.ViewHolder.onSecondActionClick.
 */
package com.dorderio.app.fragments.create;

import android.view.View;

public final class TemplatesOverviewClickListenerN implements View.OnClickListener {
	public TemplatesOverviewClickListenerN() { }

    @Override
	public final void onClick(View view) {
		TemplatesOverview.ViewHolder.onSecondActionClick(view);
	}

	public TemplatesOverviewClickListenerN(int i) { }
}
