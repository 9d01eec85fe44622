/*
 * Holds no state and passes every click, with the clicked view, to
 * TemplatesOverview.ViewHolder.onFourthActionClick.
 */
package com.dorderio.app.fragments.create;

import android.view.View;

public final class TemplatesOverviewClickListenerJ implements View.OnClickListener {
	public TemplatesOverviewClickListenerJ() { }

    @Override
	public final void onClick(View view) {
		TemplatesOverview.ViewHolder.onFourthActionClick(view);
	}

	public TemplatesOverviewClickListenerJ(int i) { }
}
