/*
 * Scrolls the Mls list to the currently selected result, but only while the list still shows its
 * first position.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.MlsResult

internal class MlsSetItemsAction(private val mls: Mls, private val items: Collection<MlsResult>) : () -> Unit {
    override fun invoke() {
        // Jump to the currently selected result
        if (mls.getFirstVisiblePosition() == 0)
            // If no item matches selectedId, indexOfFirst gives -1, and that value is passed to
            // convertToAdapterPosition as is.
            mls.scrollToPosition(mls.convertToAdapterPosition(items.indexOfFirst { it.id == mls.selectedId }))
    }
}
