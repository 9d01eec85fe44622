/*
 * Binds a RecyclerContainer to a ScreenFragment. The inflater, UI coroutine scope and activities
 * it needs are read from the fragment on each access. At construction, the recycler either
 * registers with the given view holder or arranges its own onDestroyView call.
 */
package com.dorderio.core.base.recycler

import android.app.Activity
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.toolbarActivity
import kotlinx.coroutines.CoroutineScope

abstract class FragmentNestedRecycler<T : Any?>(
    override val fragment: ScreenFragment,
    recyclerView: RecyclerView,
    viewHolder: RecyclerViewHolder<*>? = null
) : RecyclerContainer<T>(recyclerView) {

    init {
        // With a view holder, this recycler is handed to it; without one, onDestroyView is left to
        // a lifecycle observer on the fragment.
        viewHolder?.setNestedRecycler(this) ?: run {
            // This observer watches the fragment's own lifecycle, not its view lifecycle, so
            // onDestroyView runs only when the fragment itself is destroyed.
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    this@FragmentNestedRecycler.onDestroyView()
                }
            })
        }
    }

    override val inflater: LayoutInflater
        get() = fragment.layoutInflater

    /**
     * Coroutines launched here are cancelled when the fragment's lifecycle is destroyed.
     */
    final override val recyclerUiScope: CoroutineScope
        get() = fragment.lifecycleScope

    override val contextActivity: Activity?
        get() = fragment.activity

    override val toolbarActivity: ToolbarActivity?
        get() = fragment.toolbarActivity
}
