/*
 * Holds no state and passes every click, with the clicked view, to
 * TemplatesOverview.ViewHolder.onFifthActionClick.
 */
package com.dorderio.app.fragments.create;

import android.view.View;

public final class TemplatesOverviewClickListenerK implements View.OnClickListener {
	public TemplatesOverviewClickListenerK() { }

    @Override
	public final void onClick(View view) {
		TemplatesOverview.ViewHolder.onFifthActionClick(view);
	}

	public TemplatesOverviewClickListenerK(int i) { }
}
