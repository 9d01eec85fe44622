package com.dorderio.app.activity;

import a7.e_2;

import l6.a_2;

@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = AudioPickerActivity.class)
public interface AudioPickerActivityInjector {

    /**
     * Hilt_AudioPickerActivity.inject casts the component to this and calls it.
     */
    void injectAudioPickerActivity(AudioPickerActivity activity);
}
