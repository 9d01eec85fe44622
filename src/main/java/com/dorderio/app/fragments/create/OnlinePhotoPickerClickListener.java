package com.dorderio.app.fragments.create;

import android.view.View;

public final class OnlinePhotoPickerClickListener implements View.OnClickListener {
	public OnlinePhotoPickerClickListener() { }

    @Override
	public final void onClick(View view) {
		// Delegates to the search options handler of the empty-results view holder, passing the
		// view.
		OnlinePhotoPicker.EmptyFilteredResultsViewHolder.onSearchOptionsClick(view);
	}

	public OnlinePhotoPickerClickListener(int i) { }
}
