/*
 * Builds executors that post runnables to a handler on the main looper, and dispatchers that
 * deliver on the main thread.
 */
package mvvm.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

fun mainExecutor(): Executor {
    val mainLooper = Looper.getMainLooper()
    val mainHandler = Handler(mainLooper)

    return Executor { runnable -> mainHandler.post(runnable) }
}

inline fun <reified T : Any> createDispatcher(): ListenerDispatcher<T> {
    return ListenerDispatcher(mainExecutor())
}
