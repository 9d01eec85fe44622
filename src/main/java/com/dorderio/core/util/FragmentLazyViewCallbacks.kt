package com.dorderio.core.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages bindings to a field representing a view nested within a Fragment Manager so it can be
 * bound to the fields of this class when a Fragment is created and unbound when the Fragment instance
 * gets destroyed.
 */
class FragmentLazyViewCallbacks(fragmentManager: FragmentManager) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Keyed by Fragment hashCode, so a new Fragment instance with another hash won't see earlier
     * binders.
     */
    private val lazyViewsByFragment = ConcurrentHashMap<Int, MutableSet<LazyViewBinder<*>>>()
    private var fragmentManager: FragmentManager? = fragmentManager
    private var registered: Boolean = false

    /**
     * Lazily binds to a view that is expected to be added (or re-added) to a Fragment at some point
     * in the future.
     *
     * @param fragmentHashCode The hash code of the Fragment the view is expected to be on.
     * @param lazyView The view to register to the Fragment via [LazyViewBinder.bindFragment].
     */
    fun addLazyView(fragmentHashCode: Int, lazyView: LazyViewBinder<*>) {
        // Registers on the first view only. Once onFragmentDestroyed releases the manager, later
        // calls neither register nor store anything.
        if (!registered) {
            fragmentManager?.let {
                it.registerFragmentLifecycleCallbacks(this, false)
                registered = true
            }
        }

        if (registered) {
            lazyViewsByFragment[fragmentHashCode]?.add(lazyView) ?: run {
                lazyViewsByFragment[fragmentHashCode] = mutableSetOf(lazyView)
            }
        }
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        lazyViewsByFragment[f.hashCode()]?.forEach { lazyView -> lazyView.bindFragment(f) }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        // Only the view goes away here. Binders stay so they can bind the Fragment's next view.
        lazyViewsByFragment[f.hashCode()]?.forEach(LazyViewBinder<*>::unbindView)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        lazyViewsByFragment.remove(f.hashCode())?.forEach { lazyView -> lazyView.fragment = null }

        // Unregisters once the last tracked Fragment is destroyed.
        if (lazyViewsByFragment.isEmpty()) {
            fragmentManager?.unregisterFragmentLifecycleCallbacks(this)
            fragmentManager = null
            registered = false
        }
    }
}
