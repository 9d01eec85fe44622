/*
 * Acts once on a weakly held FixedRecyclerView, and does nothing when the reference is null or the
 * view was collected.
 */
package com.dorderio.app.fragments.editor

import androidx.recyclerview.widget.FixedRecyclerView
import java.lang.ref.WeakReference

class RecyclerViewWorkaround(private val recyclerViewRequiringWorkaround: WeakReference<FixedRecyclerView>?) : () -> Unit {
            override fun invoke() {
                 // Stop suppressing layout requests, then lay the list out again once
                 recyclerViewRequiringWorkaround?.get()?.forceIsLayoutRequestedFalse = false
                 recyclerViewRequiringWorkaround?.get()?.requestLayout()
                 // Clearing makes later calls no-ops, since get() then returns null.
                 recyclerViewRequiringWorkaround?.clear()
            }

}
