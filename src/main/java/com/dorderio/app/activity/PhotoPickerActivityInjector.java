/*
 * Hilt entry point installed in the activity component; Hilt_PhotoPickerActivity.inject casts its
 * generated component to this interface and injects itself through it.
 */
package com.dorderio.app.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = PhotoPickerActivity.class)
public interface PhotoPickerActivityInjector {

    void injectPhotoPickerActivity(PhotoPickerActivity activity);
}
