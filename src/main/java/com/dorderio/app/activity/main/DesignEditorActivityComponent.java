package com.dorderio.app.activity.main;

import a7.e_2;

import l6.a_2;

/**
 * Hilt_DesignEditorActivity casts generatedComponent() to this type to call inject.
 */
@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = DesignEditorActivity.class)
public interface DesignEditorActivityComponent {
    void inject(DesignEditorActivity designEditorActivity);
}
