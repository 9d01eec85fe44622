/*
 * Keeps a view's two listeners through weak references, so holding this object keeps neither
 * listener alive. Each getter hands its listener out once and then drops the reference.
 * removeListeners detaches both listeners from the view and empties both slots, so a later call
 * without arguments does nothing.
 */
package com.dorderio.core.util

import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import java.lang.ref.WeakReference

class WeakLayoutListeners {
    companion object {
        const val EXECUTE_LAYOUT_CHANGES_IMMEDIATELY = "EXECUTE_LAYOUT_CHANGES_IMMEDIATELY"
    }

    private var attachStateListenerRef: WeakReference<OnAttachStateChangeListener>? = null
    private var globalLayoutListenerRef: WeakReference<OnGlobalLayoutListener>? = null

    /**
     * If the listener was already collected, this returns null, and the emptied reference stays
     * until removeListeners or setListeners.
     */
    fun getAttachStateListener() = attachStateListenerRef?.get()?.also {
        attachStateListenerRef?.clear()
        attachStateListenerRef = null
    }

    fun getGlobalLayoutListener() = globalLayoutListenerRef?.get()?.also {
        globalLayoutListenerRef?.clear()
        globalLayoutListenerRef = null
    }

    internal fun setListeners(
        onGlobalLayoutListener: OnGlobalLayoutListener,
        onAttachStateChangeListener: OnAttachStateChangeListener
    ) {
        // This replaces any earlier pair without detaching it from its view.
        globalLayoutListenerRef = WeakReference(onGlobalLayoutListener)
        attachStateListenerRef = WeakReference(onAttachStateChangeListener)
    }

    /**
     * The defaults are read through the getters in parameter order, and those reads already empty
     * the slots. The clears below cover listeners passed in explicitly.
     */
    fun removeListeners(
        view: View?,
        onGlobalLayoutListener: OnGlobalLayoutListener? = getGlobalLayoutListener(),
        onAttachStateChangeListener: OnAttachStateChangeListener? = getAttachStateListener()
    ) {
        if (onGlobalLayoutListener != null && view != null)
            view.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)

        globalLayoutListenerRef?.clear()
        globalLayoutListenerRef = null

        if (onAttachStateChangeListener != null && view != null)
            view.removeOnAttachStateChangeListener(onAttachStateChangeListener)

        attachStateListenerRef?.clear()
        attachStateListenerRef = null
    }
}
