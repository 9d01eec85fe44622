/*
 * True only when activityRef yields an activity whose isReady returns true.
 */
package com.dorderio.app.utilities

suspend fun ScheduledImport.isActivityReady() = activityRef.get()?.isReady() == true
