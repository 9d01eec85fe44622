package com.dorderio.app.fragments.create;

import android.view.View;

public final class OnlinePhotoPickerClickListener implements View.OnClickListener {
	public OnlinePhotoPickerClickListener() { }

    @Override
	public final void onClick(View view) {
		// The tap on the filtered empty results goes to the picker's search options handler.
		OnlinePhotoPicker.onSearchOptionsClick(view);
	}

	public OnlinePhotoPickerClickListener(int i) { }
}
