/*
 * Holds no state and passes every click, with the clicked view, to
 * TemplatesOverview.ViewHolder.onSixthActionClick.
 */
package com.dorderio.app.fragments.create;

import android.view.View;

public final class TemplatesOverviewClickListenerM implements View.OnClickListener {
	public TemplatesOverviewClickListenerM() { }

    @Override
	public final void onClick(View view) {
		TemplatesOverview.ViewHolder.onSixthActionClick(view);
	}

	public TemplatesOverviewClickListenerM(int i) { }
}
