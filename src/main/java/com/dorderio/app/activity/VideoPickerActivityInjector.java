package com.dorderio.app.activity;

import a7.e_2;

import l6.a_2;

@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = VideoPickerActivity.class)
public interface VideoPickerActivityInjector {

    /**
     * Hilt_VideoPickerActivity.inject casts the component to this interface.
     */
    void injectVideoPickerActivity(VideoPickerActivity activity);
}
