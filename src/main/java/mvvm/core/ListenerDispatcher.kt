/*
 * Delivers calls to a listener that follows a lifecycle. Blocks dispatched while a listener is
 * connected run on the executor right away, and those dispatched without one are queued and
 * replayed in order once the owner resumes. Pausing disconnects the listener, and destroying
 * removes the observer.
 */
package mvvm.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.Executor

class ListenerDispatcher<ListenerType : Any> {
    private var eventsListener: ListenerType? = null
    private val blocks = mutableListOf<ListenerType.() -> Unit>()

    private val executor: Executor

    constructor() {
        executor = mainExecutor()
    }

    constructor(executor: Executor) {
        this.executor = executor
    }

    constructor(executor: Executor, listener: ListenerType) {
        this.executor = executor
        eventsListener = listener
    }

    fun observe(lifecycleOwner: LifecycleOwner, listener: ListenerType) {
        lifecycleOwner.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun connectListener() {
                    eventsListener = listener
                    executor.execute {
                        // Replay the blocks queued while no listener was connected
                        blocks.forEach {
                            it.invoke(listener)
                        }
                        // Cleared after the replay so each queued block runs only once.
                        blocks.clear()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun disconnectListener() {
                    eventsListener = null
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroyed(source: LifecycleOwner) {
                    source.lifecycle.removeObserver(this)
                }
            }
        )
    }

    fun dispatch(block: ListenerType.() -> Unit) {
        // The listener is captured at dispatch time, so the posted block still runs against it
        // even if a pause clears the field before the executor gets to it.
        eventsListener?.let { listener ->
            executor.execute { block.invoke(listener) }
        } ?: run {
            executor.execute {
                blocks.add(block)
            }
        }
    }
}
