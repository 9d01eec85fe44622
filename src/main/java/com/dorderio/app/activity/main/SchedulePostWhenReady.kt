/*
 * Passes caption, link and text straight through to schedulePost unchanged.
 */
package com.dorderio.app.activity.main

suspend fun SchedulePostActivity.schedulePostWhenReady(caption: String, link: String, text: String) {
    schedulePost(caption, link, text)
}
