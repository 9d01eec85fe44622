/*
 * Entry point installed in the Hilt activity component through which the component injects an
 * OrderPrintActivity.
 */
package com.dorderio.app.activity.main;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@GeneratedEntryPoint
@dagger.hilt.InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = OrderPrintActivity.class)
public interface OrderPrintActivityComponent {
    void inject(OrderPrintActivity orderPrintActivity);
}
