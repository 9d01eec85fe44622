/*
 * Runs a suspending lambda in the calling coroutine and returns its result.
 */
package com.dorderio.app

suspend fun invokeAsyncBlock(block: suspend () -> Unit) = block.invoke()
