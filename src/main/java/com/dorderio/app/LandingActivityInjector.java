/*
 * Entry point in the activity component through which Hilt_LandingActivity asks that component to
 * fill a LandingActivity's fields.
 */
package com.dorderio.app;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = LandingActivity.class)
public interface LandingActivityInjector {
  void injectLandingActivity(LandingActivity landingActivity);
}
