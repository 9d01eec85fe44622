/*
 * Entry point in the Hilt activity component that lets the component inject a MainActivity's
 * fields.
 */
package com.dorderio.app.activity.main;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@GeneratedEntryPoint
@dagger.hilt.InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = MainActivity.class)
public interface MainActivityComponent {
    void inject(MainActivity mainActivity);
}
