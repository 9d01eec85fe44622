/*
 * Same test as isActivityAlive: a missing or not-alive activity gives false.
 */
package com.dorderio.app.utilities

suspend fun ScheduledImport.isActivityAliveCheck() = activityRef.get()?.isAlive() == true
