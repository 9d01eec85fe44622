/*
 * Holds the callable reference App::ownApp so it can be passed as a value.
 */
package com.dorderio.app.utilities

internal val ownAppsOwnApp = App::ownApp
