package com.dorderio.core.base.recycler

import android.app.Activity
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.activity.ToolbarActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Use for an [Recycler] that only **looks** like a part of a [RecyclerView]'s [RecyclerViewHolder]
 * item view but actually integrates into a [ToolbarActivity] activity instead.
 */
abstract class ActivityNestedRecycler<T>(
    override val toolbarActivity: ToolbarActivity,
    recyclerView: RecyclerView,
    holder: RecyclerViewHolder<*>? = null
) : RecyclerContainer<T>(recyclerView) {
    /**
     * There is no fragment. Inflation, context and coroutine scope all come from the toolbar
     * activity.
     */
    override val fragment: Fragment? = null

    override val inflater: LayoutInflater get() = contextActivity.layoutInflater
    /**
     * Final, so coroutines always follow the activity's lifecycleScope and are cancelled when the
     * activity is destroyed.
     */
    final override val recyclerUiScope: CoroutineScope get() = toolbarActivity.lifecycleScope
    override val contextActivity: Activity get() = toolbarActivity

    init {
        // Without a holder, the views are torn down along with the activity's lifecycle
        if (holder != null)
            // The holder takes over teardown, so no lifecycle observer is added here.
            holder.setNestedRecycler(this)
        else
            toolbarActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY)
                    onDestroyView()
            })
    }
}
