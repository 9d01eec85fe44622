/*
 * Schedules a cmdPublishToYouTube event that carries the given media as its data.
 */
package com.dorderio.app.model

fun publishVideoToYouTube(video: Media) = Event(
    "cmdPublishToYouTube",
    data = video
).schedule()
