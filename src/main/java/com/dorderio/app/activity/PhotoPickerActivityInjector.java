package com.dorderio.app.activity;

import a7.e_2;

import l6.a_2;

@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = PhotoPickerActivity.class)
public interface PhotoPickerActivityInjector {

    /**
     * Invoked once per activity by Hilt_PhotoPickerActivity.inject via a cast.
     */
    void injectPhotoPickerActivity(PhotoPickerActivity activity);
}
