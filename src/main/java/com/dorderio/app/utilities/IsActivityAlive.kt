/*
 * True only when activityRef yields an activity reporting isAlive; null gives false.
 */
package com.dorderio.app.utilities

suspend fun ScheduledImport.isActivityAlive() = activityRef.get()?.isAlive() == true
