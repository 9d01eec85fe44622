package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.core.util.ioDispatcher
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadFileName(
    position: Int,
    holder: VideoParts.BaseViewHolder,
    file: File
) {
    // The holder may have been rebound to another item meanwhile
    if (position != holder.bindingPosition) return

    // The file check runs on the IO dispatcher; the view updates after it run in the caller's
    // context.
    if (withContext(ioDispatcher()) { !file.exists() } && position == holder.bindingPosition) {
        holder.placeholderView?.setVisibility(View.VISIBLE)

        holder.nameView.text = file.name
    }
}
