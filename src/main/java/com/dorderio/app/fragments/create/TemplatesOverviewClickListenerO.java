/*
 * Holds no state and passes every click, with the clicked view, to
 * TemplatesOverview.ViewHolder.onFirstActionClick.
 */
package com.dorderio.app.fragments.create;

import android.view.View;

public final class TemplatesOverviewClickListenerO implements View.OnClickListener {
	public TemplatesOverviewClickListenerO() { }

    @Override
	public final void onClick(View view) {
		TemplatesOverview.ViewHolder.onFirstActionClick(view);
	}

	public TemplatesOverviewClickListenerO(int i) { }
}
