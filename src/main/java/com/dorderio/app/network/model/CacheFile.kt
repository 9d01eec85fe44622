/*
 * Keeps a string in memory and mirrors it to an optional file on disk. Writes and deletes change
 * the in-memory value at once and queue the file work on accessDispatcher, each block run under
 * one mutex so file operations never overlap. Reads return the in-memory value or, under that
 * mutex, load the file and keep the result.
 */
package com.dorderio.app.network.model

import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.withContextOrNull
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CacheFile(
    private val file: File? = null,
    private val accessDispatcher: CoroutineDispatcher,
) {
    /**
     * In-memory copy; while it stays null, such as after a failed or empty read, each read tries
     * the file again.
     */
    private var data: String? = null

    private val fileAccessScope = CoroutineScope(accessDispatcher + SupervisorJob())

    private val mutexFileAccess = Mutex()

    private fun doIoWithLock(block: () -> Unit) {
        fileAccessScope.launch {
            mutexFileAccess.withLock {
                block()
            }
        }
    }

    suspend fun exists(): Boolean = withContextOrNull(accessDispatcher) {
        data != null || file?.exists() == true
    } == true

    suspend fun lastUpdated(): Long = withContextOrNull(accessDispatcher) {
        file?.lastModified()
    } ?: 0L

    fun delete() {
        data = null

        doIoWithLock {
            // Cleared again here because a write block that ran earlier may have set data back.
            data = null
            file?.delete()
        }
    }

    suspend fun read(): String? = withContext(accessDispatcher) {
        // Checked again inside the lock because a write block may have set data while this read
        // waited.
        data ?: mutexFileAccess.withLock {
            data ?: run {
                data = try {
                    file?.readText()
                } catch (e: Throwable) {
                    if (e is CancellationException)
                        throw e

                    null
                }

                data
            }
        }
    }

    fun write(data: String?) {
        // An unchanged value only refreshes the file's modification time, which lastUpdated
        // reports.
        if (data == this.data) {
            doIoWithLock {
                file?.setLastModified(System.currentTimeMillis())
            }
        } else {
            this.data = data
            doIoWithLock {
                this.data = data

                try {
                    file?.createNewFile()
                    // A null value is written as an empty file.
                    file?.writeText(data.orEmpty())
                } catch (e: Throwable) {
                    if (e is CancellationException)
                        throw e

                    dispatchThrowable(Log.WARN, e)
                }
            }
        }
    }
}
