package com.dorderio.app.ui

import com.dorderio.app.model.ServerStatusEvent

/**
 * Interface for error handling.
 */
interface ErrorHandler {
    /**
     * Handles an error.
     *
     * @param error The error that occurred.
     */
    suspend fun handleError(error: ServerStatusEvent)
}
