package com.dorderio.core.util

import com.dorderio.core.base.recycler.RecyclerViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A view holder handed to background work, which reaches it again on the main thread while its list is shown. */
class ViewHolderHost<H : RecyclerViewHolder<*>>(val holder: H)

/** Runs [action] with the holder on the main thread, unless its list is gone. */
suspend fun <H : RecyclerViewHolder<*>> ViewHolderHost<H>.runWhenActive(action: suspend (H) -> Unit) = withContext(Dispatchers.Main) {
    if (holder.recycler?.isDestroyed() == false) action(holder)
}
