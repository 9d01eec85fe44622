/*
 * Syncs a placeholders holder's content, action, empty and progress views with a loading flag. The
 * flag is stored on the holder first, so a delayed call can check after its wait whether loading
 * is still in progress before revealing the indicator.
 */
package com.dorderio.app.fragments.library

import android.view.View
import com.dorderio.app.model.LibraryItem
import com.dorderio.core.base.fadeIn
import com.dorderio.core.util.applyVisibility
import com.dorderio.core.util.hasActiveView
import kotlinx.coroutines.delay

    private suspend fun <T : LibraryItem> setProgressShown(holder: BrandKitElementsWithPlaceholders<T>.PlaceholdersViewHolder, placeholders: BrandKitElementsWithPlaceholders<T>, shown: Boolean, delayed: Boolean) {
        holder.progressShown = shown
        holder.contentView.visibility = if (holder.minimal) View.GONE else View.VISIBLE
        // The add action shows only when idle, empty, editable and addable; otherwise it stays
        // INVISIBLE, keeping its space, unless the holder is minimal.
        holder.actionView?.visibility = if (holder.minimal) View.GONE
            else if (!shown && holder.isEmpty() && placeholders.isEditable() && holder.canAdd) View.VISIBLE else View.INVISIBLE
        holder.emptyView.visibility = if (holder.hideEmptyState || shown || !holder.isEmpty()) View.GONE else View.VISIBLE
        if (shown && delayed) {
            // Only reveal the progress indicator if loading is still going on after the delay
            delay(3000)
            // A later call with shown false clears progressShown during the wait, and an inactive
            // view also suppresses the reveal.
            if (holder.progressShown && placeholders.hasActiveView) {
                holder.progressView.fadeIn()
                holder.progressView.applyVisibility(View.VISIBLE)
            }
        } else if (shown) {
            holder.progressView.applyVisibility(View.VISIBLE)
        } else {
            holder.progressView.applyVisibility(View.GONE)
        }
    }
