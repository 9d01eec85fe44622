package com.dorderio.app.activity;

import a7.e_2;

import l6.a_2;

@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = ResizeActivity.class)
public interface ResizeActivityInjector {

    /**
     * Hilt_ResizeActivity.inject calls this after casting its component to this type.
     */
    void injectResizeActivity(ResizeActivity activity);
}
