package com.dorderio.core.util

/**
 * An event of the app that core hands to [com.dorderio.core.base.Config.Listener.onEvent] with the activity it
 * concerns.
 */
interface CoreEvent
