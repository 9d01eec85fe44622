/*
 * Bridges a Play Services string task to a coroutine: it stores the task's result in firebaseToken
 * and resumes with true, or with false when reading the result fails.
 */
package com.dorderio.app.utilities

import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SendEventCompleteListener(private val continuation: CancellableContinuation<Boolean>) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        try {
            // Reading result throws if the task failed, which skips both the store and
            // resume(true).
            firebaseToken = task.result
            continuation.resume(true)

            return
        } catch (t: Throwable) {
            // Cancellation must keep propagating
            if (t is CancellationException) throw t
            dispatchThrowable(Log.WARN, t)
        }

        continuation.resume(false)
    }
}
