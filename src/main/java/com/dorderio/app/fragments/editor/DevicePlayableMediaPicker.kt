/*
 * Lets a device media picker mark one item at a time as playing, which gives that item its own row
 * view type. playingItem holds the item: playItem sets it and rebinds the row, and stopPlayback
 * clears it, can record a failure in playbackErrors with a snackbar, and stops the row's progress
 * animation. Playback also stops on pause, when the fragment is hidden, and when a playing row's
 * view detaches from the RecyclerView.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.Media
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.updateVisibility
import com.dorderio.wattpadcovers.R
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

abstract class DevicePlayableMediaPicker : DeviceMediaPicker() {
    abstract inner class PlayingMediaViewHolder(v: View) : ViewHolder(this@DevicePlayableMediaPicker, v) {
        protected val progressBar: View by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.progressBar) }

        abstract fun stopProgressAnimation()

        protected val Media.stillPlaying: Boolean
            get() = this == playingItem

        override fun onBindItem(position: Int, item: Media) {
            // If this holder is bound again at its own position while its item is still playing,
            // the bind counts as a failed playback: the progress bar hides, the item is marked
            // failed and playback is cleared.
            if (position == itemPosition && item.stillPlaying) {
                progressBar.updateVisibility(View.GONE)

                this@DevicePlayableMediaPicker.toolbarActivity?.showSnackbar(
                    R.string.unable_open_file,
                    color = resolveColor(R.color.error),
                    actionText = getString(android.R.string.ok)
                )
                playbackErrors += item
                if (itemView.onPlayingViewDetached())
                    stopProgressAnimation()

                // Cleared before updateItem so that getItemViewType gives the normal view type
                // when the row is rebound.
                playingItem = null

                updateItem(position)
            }
        }
    }

    abstract inner class PlayableMediaViewHolder(v: View) : ViewHolder(this@DevicePlayableMediaPicker, v) {
        init {
            // Any current playback is stopped first, so at most one item is marked as playing.
            v.findViewById<View>(R.id.bPlay).setOnPositionClickListener { i ->
                if (playingItem != null)
                    stopPlayback()

                playItem(i, itemList[i])
            }
        }
    }

    companion object {
        const val PLAYING_MEDIA_VIEW = 1
    }

    /**
     * The currently playing item.
     */
    private var playingItem: Media? = null

    /**
     * Failed items are only ever added, never removed, so hadPlaybackError stays true for the life
     * of the fragment.
     */
    private val playbackErrors: MutableSet<Media> = Collections.newSetFromMap(ConcurrentHashMap())

    val Media.hadPlaybackError: Boolean
        get() = this in playbackErrors

    protected abstract fun View.onPlayingViewDetached(viewDetached: Boolean = false): Boolean

    protected fun updatePlayingItemView() {
        playingItem?.let {
            // The membership check keeps indexOf from returning -1, and the hasActiveView check
            // keeps recyclerView() from being used without a view.
            if (it in itemList && hasActiveView()) {
                (recyclerView().findViewHolderForAdapterPosition(toAdapterPosition(itemList.indexOf(it))) as? PlayingMediaViewHolder)?.stopProgressAnimation()
            }
        }
    }

    protected open fun playItem(position: Int, item: Media) {
        // Set before updateItem so the rebind picks PLAYING_MEDIA_VIEW for this position.
        this@DevicePlayableMediaPicker.playingItem = item

        updateItem(position)
    }

    protected fun stopPlayback(error: Boolean = false) {
        playingItem?.let {
            if (it in itemList) {
                if (error) {
                    this@DevicePlayableMediaPicker.toolbarActivity?.showSnackbar(
                        R.string.unable_open_file,
                        color = resolveColor(R.color.error),
                        actionText = getString(android.R.string.ok)
                    )
                    playbackErrors += it
                }

                (recyclerView().findViewHolderForAdapterPosition(toAdapterPosition(itemList.indexOf(it))) as? PlayingMediaViewHolder)?.let { viewHolder ->
                    if (viewHolder.itemView.onPlayingViewDetached())
                        viewHolder.stopProgressAnimation()
                }

                playingItem = null

                // The row is refreshed by item, not by position, because only the item is known
                // here.
                updateItem(it)
            }
        }
    }

    override val spanCount: Int
        get() = when {
            isTablet && isLandscape -> 3
            !isTablet && !isLandscape -> 1
            else -> 2
        }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        recyclerView().addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) = Unit

            override fun onChildViewDetachedFromWindow(view: View) {
                // Passing viewDetached = true tells the implementation that the view has left the
                // window and was not stopped from code.
                if (view.onPlayingViewDetached(viewDetached = true) && hasActiveView()) {
                    (recyclerView().findContainingViewHolder(view) as? PlayingMediaViewHolder)?.let { viewHolder ->
                        viewHolder.stopProgressAnimation()

                        val i = viewHolder.validItemPosition
                        val logo = i?.let { itemList[it] }
                        // The position can be null for a holder that no longer has a valid
                        // position, and a recycled row may now show another item, so playback is
                        // cleared only when the row's item is still the playing one.
                        if (i != null && logo != null && logo == playingItem) {
                            playingItem = null
                            updateItem(i)
                        }
                    }
                }
            }
        })
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)

        if (!isVisibleToUser)
            stopPlayback()
    }

    override fun getItemViewType(position: Int) =
        if (itemList[position] == playingItem) PLAYING_MEDIA_VIEW
        else super.getItemViewType(position)

    override fun onPause() {
        // Stopped before super.onPause, while the view and its list are still there.
        stopPlayback()

        super.onPause()
    }
}
