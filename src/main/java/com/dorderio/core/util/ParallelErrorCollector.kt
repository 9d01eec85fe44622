package com.dorderio.core.util

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import java.util.concurrent.CancellationException

/**
 * Runs blocks side by side and hands back what they threw, in their order; a failing block does
 * not stop the others. Null blocks are skipped.
 */
object ParallelErrorCollector {
    @JvmName("collectArray")
    suspend fun collect(blocks: Array<out (suspend () -> Unit)?>): List<Throwable> = supervisorScope {
        blocks.filterNotNull().map { block ->
            async {
                try {
                    block()
                    null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    e
                }
            }
        }.awaitAll().filterNotNull()
    }

    suspend fun collect(vararg blocks: (suspend () -> Unit)?): List<Throwable> = collect(blocks)

    suspend fun runAll(vararg blocks: suspend () -> Unit): List<Throwable> = collect(blocks)

    suspend operator fun invoke(vararg blocks: suspend () -> Unit): List<Throwable> = collect(blocks)
}
