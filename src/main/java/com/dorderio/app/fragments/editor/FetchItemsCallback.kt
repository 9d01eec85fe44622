/*
 * Routes a fetched page into the picker: null shows a load error, a refresh replaces the items,
 * otherwise they are appended, and the empty state is updated in every case.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.MediaItem
import com.dorderio.app.utilities.showLoadError

class FetchItemsCallback(
    private val picker: OnlineElementPicker,
    private val refresh: Boolean
) : (List<MediaItem>?) -> Unit {

    override fun invoke(list: List<MediaItem>?) {
        if (list == null)
            picker.showLoadError()
        else if (this@FetchItemsCallback.refresh)
            picker.replaceItems(list)
        else
            picker.appendItems(list)

        picker.updateEmptyState()
    }
}
