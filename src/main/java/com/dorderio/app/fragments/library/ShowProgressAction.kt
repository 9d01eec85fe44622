/*
 * A no-argument callback that shows the holder's progress bar and makes it visible, but only when
 * the holder wants progress and the placeholders still have an active view.
 */
package com.dorderio.app.fragments.library

import android.view.View
import com.dorderio.app.model.BrandKitElement
import com.dorderio.core.base.showProgress
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.updateVisibility

class ShowProgressAction<T : BrandKitElement>(
    private val holder: BrandKitElementsWithPlaceholders<T>.FieldsViewHolder,
    private val placeholders: BrandKitElementsWithPlaceholders<T>,
) : () -> Unit {
    override fun invoke() {
        if (holder.wantsProgress() && placeholders.hasActiveView) {
            holder.progressBar.showProgress()
            holder.progressBar.updateVisibility(View.VISIBLE)
        }
    }
}
