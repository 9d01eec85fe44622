/*
 * Callback that swaps a library item into the given view under a key, then passes the replaced
 * item to the setup's swap hook.
 */
package com.dorderio.app.fragments.tour

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.LibraryItem
import com.dorderio.core.util.applyVisibility

class ApplyKeyInUse<T : LibraryItem>(
    private val setup: PlaceholderAssetSetup<T>,
    private val view: View,
    private val key: String
) : (LibraryItem?) -> Unit {
    override fun invoke(new: LibraryItem?) = applyKeyInUse(new)

    private fun applyKeyInUse(new: LibraryItem?) {
        // Progress is hidden before the swap.
        setup.progressView?.applyVisibility(View.GONE)
        // view must be a ViewGroup, or this cast throws.
        val old = setup.swapItem(view as ViewGroup, key, new)
        setup.onItemSwapped(view as ViewGroup, key, old)
    }
}
