package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lazily looks up the view with the given [id] inside the holder's item view.
 */
internal class AiHeaderViewHolderBindLambda(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
): () -> View {
    /**
     * Runs findViewById on every call, so the view is never cached.
     */
    override fun invoke(): View {
        return holder.itemView.findViewById(id)
    }
}
