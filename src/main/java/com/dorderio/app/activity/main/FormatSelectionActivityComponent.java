/*
 * Entry point installed in the Hilt activity component so that component can inject the fields of
 * a FormatSelectionActivity.
 */
package com.dorderio.app.activity.main;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@GeneratedEntryPoint
@dagger.hilt.InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = FormatSelectionActivity.class)
public interface FormatSelectionActivityComponent {
  void inject(FormatSelectionActivity formatSelectionActivity);
}
