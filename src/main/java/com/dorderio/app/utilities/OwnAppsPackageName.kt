/*
 * Holds the callable reference App::packageName for use as a selector on App.
 */
package com.dorderio.app.utilities

internal val ownAppsPackageName = App::packageName
