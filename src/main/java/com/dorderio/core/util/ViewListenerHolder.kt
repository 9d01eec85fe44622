/*
 * Remembers a pre-draw listener and an attach-state listener through weak references so a later
 * detach can unregister them from a view. setListeners only records them; registering them on the
 * view is left to the caller, and detach unregisters them and then forgets both references.
 */
package com.dorderio.core.util

import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

class ViewListenerHolder {

    /**
     * Weak references keep the holder from keeping the listener alive, so the getter turns null
     * once the listener is collected or detach has run.
     */
    private var preDrawListenerRef: WeakReference<ViewTreeObserver.OnPreDrawListener>? = null
    val preDrawListener: ViewTreeObserver.OnPreDrawListener?
        get() = preDrawListenerRef?.get()

    private var attachStateListenerRef: WeakReference<View.OnAttachStateChangeListener>? = null
    val attachStateChangeListener: View.OnAttachStateChangeListener?
        get() = attachStateListenerRef?.get()

    /**
     * Calling this again overwrites both references without unregistering the earlier listeners,
     * so detach first if those are still registered.
     */
    fun setListeners(
        onPreDrawListener: ViewTreeObserver.OnPreDrawListener,
        onAttachStateChangeListener: View.OnAttachStateChangeListener
    ) {
        preDrawListenerRef = WeakReference(onPreDrawListener)
        attachStateListenerRef = WeakReference(onAttachStateChangeListener)
    }

    /**
     * Detach any listeners that were set ([setListeners]).
     */
    fun detach(
        view: View?,
        preDrawListener: ViewTreeObserver.OnPreDrawListener? = this.preDrawListener,
        attachStateListener: View.OnAttachStateChangeListener? = this.attachStateChangeListener
    ) {
        // The defaults read the current referents; a listener already collected arrives as null
        // and its removal is skipped.
        if (preDrawListener != null && view != null)
            view.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)

        // References are cleared even when view is null, so the holder is emptied regardless of
        // whether anything could be unregistered.
        preDrawListenerRef?.clear()
        preDrawListenerRef = null

        if (attachStateListener != null && view != null)
            view.removeOnAttachStateChangeListener(attachStateListener)

        attachStateListenerRef?.clear()
        attachStateListenerRef = null
    }
}
