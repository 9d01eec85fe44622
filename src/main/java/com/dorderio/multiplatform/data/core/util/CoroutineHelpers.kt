/*
 * Runs suspend blocks so that any failure except cancellation is caught, logged or returned rather
 * than propagated; cancellation is rethrown so parent scopes still cancel normally.
 */
package com.dorderio.multiplatform.data.core.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** @return a [List] of Throwables */
suspend fun asyncAll(vararg blocks: suspend () -> Any?) = withContext(Dispatchers.Default) {
    coroutineScope {
        // Each block gets its own async child, so all run concurrently and a caught failure
        // cancels none of the others; e.g. three blocks where only the second throws give one
        // Throwable.
        blocks.map {
            async(Dispatchers.Default) {
                try {
                    it()
                    null
                } catch (e: CancellationException) {
                    // Do not intercept a job cancellation as a block failure!
                    throw e
                } catch (e: Throwable) {
                    e
                }
            }
        }.awaitAll().filterNotNull()
    }
}

fun CoroutineScope.launchCatching(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    logLevel: Int = 6,
    handler: ((Throwable?) -> Unit)? = null
): Job {
    // Set inside the job, read on completion: the catch makes the job finish normally, so this is
    // how the handler sees the error.
    var caughtException: Throwable? = null

    val job = launch(context) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(logLevel, e)
            caughtException = e
        }
    }

    job.invokeOnCompletion {
        if (it !is CancellationException)
            // Runs with null when block succeeds.
            handler?.invoke(it ?: caughtException)
    }

    return job
}

suspend fun <T> withContextCatching(context: CoroutineContext, logLevel: Int = 6, block: suspend CoroutineScope.() -> T): T? {
    return withContext(context) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(logLevel, e)
            // Null also results when block returns null.
            null
        }
    }
}
