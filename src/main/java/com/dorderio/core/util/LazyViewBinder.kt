package com.dorderio.core.util

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's property bound to the view [id] of the fragment's view: looked up on first use and again after the
 * fragment got a new view. Without the view, an [optional] binding gives null and a required one throws.
 */
class LazyViewBinder<V>(
    fragment: Fragment?,
    private val id: Int,
    private val optional: Boolean = false
) : ReadOnlyProperty<Any?, V> {

    var fragment: Fragment? = fragment

    private var view: View? = null
    private var root: View? = null
    private var registered = false

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        val fragment = fragment ?: thisRef as? Fragment
        val root = fragment?.view
        if (root != null && root === this.root && view != null)
            return view as V

        if (fragment != null && !registered && fragment.isAdded) {
            registered = true
            FragmentLazyViewCallbacks(fragment.parentFragmentManager).addLazyView(fragment.hashCode(), this)
        }

        val found = root?.findViewById<View>(id)
        if (found == null && !optional)
            throw IllegalStateException("View ${property.name} not found in ${fragment?.javaClass?.simpleName}")
        this.root = root
        view = found
        return found as V
    }

    /** Binds to [fragment], whose next view is looked up. */
    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
        unbindView()
    }

    /** Forgets the view, so the next use looks it up again. */
    fun unbindView() {
        view = null
        root = null
    }
}

/** Binds the view [id] of this fragment's view, looked up on first use (see [LazyViewBinder]). */
fun <V> Fragment.lazyView(id: Int): LazyViewBinder<V> = LazyViewBinder(this, id)
