package com.dorderio.app

import com.dorderio.app.model.Event

/** Sends the command [this] as an [Event] without values. */
fun String.sendEvent(delay: Long = 0L) = Event(this).send(delay)

/** Posts the command [command] as an [Event] without values. */
fun postEvent(command: String) = Event(command).post()

/** Logs the command [this] as an analytics event. */
fun String.logEvent() = com.dorderio.app.utilities.Analytics.logEvent(this)
