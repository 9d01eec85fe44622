package com.dorderio.core.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.base.getActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/** The main thread's dispatcher. */
val mainDispatcher: CoroutineDispatcher get() = Dispatchers.Main
fun mainDispatcher(): CoroutineDispatcher = mainDispatcher

/** The main thread's dispatcher, for work on the views. */
val uiDispatcher: CoroutineDispatcher get() = Dispatchers.Main
fun uiDispatcher(): CoroutineDispatcher = uiDispatcher

/** The dispatcher of blocking input and output. */
val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
fun ioDispatcher(): CoroutineDispatcher = ioDispatcher

/** The dispatcher of computations off the main thread. */
val backgroundDispatcher: CoroutineDispatcher get() = Dispatchers.Default
fun backgroundDispatcher(): CoroutineDispatcher = backgroundDispatcher

/** Short names of the dispatchers: the main thread, blocking input and output, computations. */
val UI: CoroutineDispatcher get() = uiDispatcher
val IO: CoroutineDispatcher get() = ioDispatcher
val BACKGROUND: CoroutineDispatcher get() = backgroundDispatcher

/** One background thread: the jobs that are launched on it run one after the other, in order. */
val QUEUE: CoroutineDispatcher = java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher()

val mainContext: CoroutineContext get() = mainDispatcher
fun mainContext(): CoroutineContext = mainContext

val uiContext: CoroutineContext get() = uiDispatcher
fun uiContext(): CoroutineContext = uiContext

/** The scope of work that outlives the screens, failing jobs don't cancel the others. */
val asyncScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * What a block started by [doAsync] runs in: [weakRef] holds its caller without keeping it alive.
 */
class AsyncContext<T>(val weakRef: WeakReference<T>)

/** The lifecycle scope of [caller] when it has one, or else [asyncScope]. */
fun scopeOf(caller: Any?): CoroutineScope = when (caller) {
    is Fragment -> caller.lifecycleScope
    is LifecycleOwner -> caller.lifecycleScope
    else -> asyncScope
}

/**
 * Runs [task] on [dispatcher] in [scope]; a throwable other than cancellation is logged, not thrown.
 */
fun <T> T.doAsync(
    dispatcher: CoroutineDispatcher = backgroundDispatcher,
    scope: CoroutineScope = asyncScope,
    task: suspend AsyncContext<T>.() -> Unit
): Job {
    val context = AsyncContext(WeakReference(this))
    return scope.launch(dispatcher) {
        try {
            context.task()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(e)
        }
    }
}

/**
 * Runs [f] with the caller on the main thread, at once when already there; false when the caller is gone.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val caller = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper())
        f(caller)
    else
        Handler(Looper.getMainLooper()).post { f(caller) }
    return true
}

/** Runs [f] on the main thread with the caller, unless it is gone; the name that the async blocks call [uiThread] by. */
fun <T> AsyncContext<T>.onUiThread(f: (T) -> Unit): Boolean = uiThread(f)

/** Runs [f] with the target of this context, if it is still there. */
fun <T> AsyncContext<T>.withTarget(f: (T) -> Unit) {
    weakRef.get()?.let(f)
}

/** Runs [action] on the main thread, at once when already there. */
fun onUiThread(action: () -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper())
        action()
    else
        Handler(Looper.getMainLooper()).post(action)
}

/** Runs [block] on [dispatcher] and returns its result. */
/** Runs the [blocks] that are given side by side and returns once all have ended. */
suspend fun runConcurrently(vararg blocks: (suspend () -> Unit)?) = kotlinx.coroutines.coroutineScope {
    blocks.filterNotNull().map { block -> launch { block() } }.forEach { it.join() }
}

/** Runs [block] on [dispatcher] and waits for it. */
suspend fun <R> runOnDispatcher(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> R): R = withContext(dispatcher, block)

suspend fun <R> withDispatcher(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> R): R =
    withContext(dispatcher, block)

/** Launches [block] in this scope on the main thread; a throwable other than cancellation is logged. */
fun CoroutineScope.launchInScope(
    dispatcher: CoroutineContext = uiDispatcher,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(dispatcher) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logException(e)
    }
}

/** Launches [block] in [scope], or in [asyncScope] when null; a throwable other than cancellation is logged. */
fun launchInScope(scope: CoroutineScope?, block: suspend CoroutineScope.() -> Unit): Job =
    (scope ?: asyncScope).launchInScope(uiDispatcher, block)

fun launchWithScope(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launchInScope(uiDispatcher, block)

/** Launches [block] in this scope; a throwable other than cancellation is logged instead of crashing. */
fun CoroutineScope.launchSafely(
    context: CoroutineContext = uiDispatcher,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logException(e)
    }
}

/** Runs [f] on the main thread, at once when already there. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper())
        f()
    else
        Handler(Looper.getMainLooper()).post { f() }
}

fun launchSafely(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchSafely(block = block)

/** The dispatcher of [doAsync] blocks that wait on blocking calls. */
val asyncDispatcher: CoroutineDispatcher get() = Dispatchers.IO

val backgroundContext: CoroutineContext get() = backgroundDispatcher
fun backgroundContext(): CoroutineContext = backgroundContext

/** Runs [f] on the main thread with the caller, unless the caller is gone. */
suspend fun <T> AsyncContext<T>.withUiContext(f: (T) -> Unit) {
    val caller = weakRef.get() ?: return
    withContext(uiDispatcher) { f(caller) }
}

/** Runs [block] on the main thread and gives its result. */
suspend fun <R> withUiContext(block: suspend CoroutineScope.() -> R): R = withContext(uiDispatcher, block)

/** Runs [block] in [context]; a failure other than cancellation is logged and gives null. */
suspend fun <R> withContextOrNull(context: CoroutineContext, block: suspend CoroutineScope.() -> R): R? =
    try {
        withContext(context, block)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logException(Log.WARN, e)
        null
    }

/** The lifecycle scope of this context's activity, or [asyncScope] without one. */
val Context?.contextScope: CoroutineScope
    get() = (this?.getActivity() as? LifecycleOwner)?.lifecycleScope ?: asyncScope

fun Context.contextScope(): CoroutineScope = contextScope

val ioContext: CoroutineContext get() = ioDispatcher

/** The result of [block], or its failure; a cancellation is rethrown. */
suspend fun <T> tryAsync(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

/** Launches [block] on [dispatcher] (the main thread unless given) in this scope; a failure is logged, not thrown. */
fun CoroutineScope.launchOn(dispatcher: CoroutineDispatcher = uiDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafely(dispatcher, block = block)

/** Holds its referent weakly while work runs elsewhere, so that the work does not keep a closed screen alive. */
class WeakReferent<T : Any>(referent: T) {
    internal val reference = WeakReference(referent)
}

/** Runs [block] on the main thread with the referent, while it is still there. */
suspend fun <T : Any> WeakReferent<T>.withReferent(block: T.() -> Unit) {
    withContext(mainDispatcher) { reference.get()?.block() }
}

/** Launches [block] in [scope] on [dispatcher], holding this object only weakly meanwhile. */
fun <T : Any> T.launchWeakly(scope: CoroutineScope, dispatcher: CoroutineDispatcher, block: suspend WeakReferent<T>.() -> Unit): Job {
    val referent = WeakReferent(this)
    return scope.launch(dispatcher) { referent.block() }
}
