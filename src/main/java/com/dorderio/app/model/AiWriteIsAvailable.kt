/*
 * Reports AI write availability by calling hasAiWrite on every invoke.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.hasAiWrite

object AiWriteIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = hasAiWrite()
}
