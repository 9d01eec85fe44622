package com.dorderio.app.model

import com.dorderio.core.util.CoreEvent

/** Posted when the activity of [activityHashCode] leaves the foreground ([toBackground]) or returns. */
class ActivityToBackgroundEvent(val activityHashCode: Int, val toBackground: Boolean) : CoreEvent
