/*
 * Passes the current epoch milliseconds and a key to putLong, skipped when strategy is null.
 */
package com.dorderio.app.domain

import com.dorderio.core.base.Config

class TimestampRecorder(private val strategy: Config.ConfigData?) {
    fun recordTime(key: String) {
        strategy?.putLong(key, System.currentTimeMillis())
    }
}
