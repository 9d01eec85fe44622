package com.dorderio.app.ui

import app.di.AppConfig
import com.dorderio.app.model.ServerStatusEvent
import de.greenrobot.event.EventBus
import kotlinx.coroutines.withContext

/**
 * Tells the screens about server failures: each [ServerStatusEvent] is posted on the main thread,
 * but one with the same id only once per [timeoutMs], so a burst of failing calls gives one message.
 */
class GlobalErrorHandlerImpl(
    private val dispatchers: AppConfig,
    private val timeoutMs: Long
) : ErrorHandler {
    private val lastPosted = HashMap<String, Long>()

    override suspend fun handleError(error: ServerStatusEvent) {
        val now = System.currentTimeMillis()
        val due = synchronized(lastPosted) {
            val last = lastPosted[error.id]
            (last == null || now - last >= timeoutMs).also { if (it) lastPosted[error.id] = now }
        }
        if (due)
            withContext(dispatchers.main) { EventBus.getDefault().post(error) }
    }
}
