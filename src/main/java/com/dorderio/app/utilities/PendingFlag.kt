package com.dorderio.app.utilities

/** A status that waits for the user; [handled] once the user acted on it. */
class PendingFlag {
    var handled: Boolean = false
}
