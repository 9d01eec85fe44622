/*
 * Sends a cmdNotifyFormatsChanged Event each time it is called.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Event

fun notifyFormatsChanged() =
    Event("cmdNotifyFormatsChanged").send()
