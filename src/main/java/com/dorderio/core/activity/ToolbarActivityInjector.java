/*
 * Hilt entry point in the activity component; Hilt_ToolbarActivity.inject casts its generated
 * component to this type to inject a ToolbarActivity.
 */
package com.dorderio.core.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ToolbarActivity.class)
public interface ToolbarActivityInjector {
  void injectToolbarActivity(ToolbarActivity toolbarActivity);
}
