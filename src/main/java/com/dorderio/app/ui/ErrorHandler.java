package com.dorderio.app.ui;

import com.dorderio.app.model.ServerStatusEvent;

import dl.NotNull;
import dl.Nullable2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Interface for error handling.
 */
public interface ErrorHandler {
    /**
     * Handles an error.
     *
     * @param error The error that occurred.
     */
    @Nullable2
    Object handleError(@NotNull ServerStatusEvent error, @NotNull Continuation<? super Unit> $completion);
}
