/*
 * Plays animated video previews inside list items for a Recycler: it decides when to auto-play,
 * lazily inflates a video player over each item's cover, and tracks which items are playing.
 * Lifecycle callbacks, scroll-idle and removals call startAutoPlay, which waits out any pending
 * config update and then rebinds every item that has a visible holder. ViewHolder.bind then asks
 * shouldAutoPlay and either calls play or stopPlayback. playingItems is state shared between the
 * interface and its holders: play adds to it, while stopPlayback, stopAutoPlay and the detach
 * listener remove from it.
 */
package com.dorderio.app.fragments

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.annotation.CallSuper
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.app.utilities.awaitConfigUpdate
import com.dorderio.app.utilities.isConfigUpdatePending
import com.dorderio.app.utilities.stretchToParent
import com.dorderio.core.base.backgroundColor
import com.dorderio.core.base.isNightMode
import com.dorderio.core.base.luminance
import com.dorderio.core.base.postOnUi
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.alignBottomWith
import com.dorderio.core.util.alignEndWith
import com.dorderio.core.util.alignStartWith
import com.dorderio.core.util.alignTopWith
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.bind
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.doOnLaidOut
import com.dorderio.core.util.inflateLayout
import com.dorderio.core.util.launchOn
import com.dorderio.core.util.logError
import com.dorderio.core.util.toWebUri
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.view.ProgressBar
import com.dorderio.wattpadcovers.R
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.math.abs

interface AnimatedPreview<T> : Recycler<T> {

    /**
     * Items that are playing or starting to play; playback callbacks check it to drop videos that
     * finish preparing after their item was stopped.
     */
    val playingItems: MutableSet<T>

    /**
     * A null value means the item has no preview, so bind stops playback instead of considering
     * auto-play.
     */
    val T.previewUrl: String?

    val pendingAutoPlayConfigUpdate: Boolean
        get() = isConfigUpdatePending()

    /**
     * The initial network refresh happens only while a config update is still pending.
     */
    override val doInitialRefreshFromNetwork: Boolean
        get() = pendingAutoPlayConfigUpdate

    val T.stillPlaying: Boolean
        get() = playingItems.contains(this)

    /**
     * Returns null when the mapped adapter position is negative or the recycler is destroyed;
     * findViewHolderForAdapterPosition also gives null when no holder is laid out at that
     * position.
     */
    val T.baseViewHolder: RecyclerViewHolder<T>?
        get() {
            val position = toAdapterPosition(items.indexOf(this))
            return if (position >= 0 && !isDestroyed())
                recycler.findViewHolderForAdapterPosition(position) as? RecyclerViewHolder<T>
            else
                null
        }

    val T.animatedViewHolder: ViewHolder<T>?
        get() = baseViewHolder as? ViewHolder<T>

    /**
     * Drops items from [playingItems] once the view that was playing them gets detached.
     */
    fun trackDetachedItems() {
        // Works on raw views, because a detached view may no longer map cleanly to an item.
        recycler.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // Only views that had a video view continue; the item is then looked up through
                // the holder's owner list and dropped from the set.
                if (view.stopPlayback() && !isDestroyed()) {
                    val holder = recycler.findContainingViewHolder(view) as? RecyclerViewHolder<T>
                    // With no item position, the item stays in playingItems until stopAutoPlay
                    // clears it.
                    val position = holder?.itemPosition ?: return
                    holder.owner?.items?.getOrNull(position)?.let { playingItems.remove(it) }
                }
            }

            // Nothing is restarted on attach; the next scroll-idle or resume rebinds and decides.
            override fun onChildViewAttachedToWindow(view: View) = Unit
        })
    }

    override fun setUpRecycler() {
        // Re-evaluates every time scrolling comes to rest, so the newly visible range gets its
        // preview played.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    startAutoPlay()
            }
        })
    }

    override fun onResume() {
        // Waits for layout so that holders and visible positions exist before rebinding.
        recycler.doOnLaidOut(fragment) {
            startAutoPlay()
        }
    }

    fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser)
            startAutoPlay()
        else
            stopAutoPlay()
    }

    override fun onPause() {
        stopAutoPlay()
    }

    override fun remove(position: Int): T? {
        // Re-evaluates auto-play once the list has settled
        postOnUi {
            startAutoPlay()
        }
        return null
    }

    suspend fun awaitAutoPlayConfigUpdate() {
        awaitConfigUpdate()
    }

    fun T.onPlaybackStarted() {}

    /**
     * Runs on the UI dispatcher, and the config wait happens first so that bind sees the final
     * flags; items without an attached animated holder are skipped.
     */
    fun startAutoPlay() {
        scope.launchOn(uiDispatcher, {
            if (pendingAutoPlayConfigUpdate)
                awaitAutoPlayConfigUpdate()
            // The list index is passed to bind as the position and compared there with the
            // holder's currentPosition.
            items.forEachIndexed { position, item ->
                item.animatedViewHolder?.bind(position, item)
            }
        })
    }

    fun stopAutoPlay() {
        // Each visible holder also hides its player and stops its video; items without a holder
        // are only dropped by the clear below.
        playingItems.toList().forEach {
            it.animatedViewHolder?.stopPlayback(it)
        }
        // Cleared after each holder is stopped; stopPlayback() also removes items from the set,
        // so a copy is iterated.
        playingItems.clear()
    }

    /**
     * Fetches the config off the UI thread. A false "animated_preview_enabled" in the local
     * "animation" object disables auto-play outright; otherwise either the remote flag or local
     * "auto_play_previews" enables it. Example: animation {"auto_play_previews": false} with the
     * remote flag false gives false, and with the remote flag true gives true.
     */
    private suspend fun shouldAutoPlay(): Boolean = withContext(backgroundDispatcher) {
        val animation = Dorderio.configRepository.fetchConfig()?.optJSONObject("animation")

        when {
            animation != null && !animation.optBoolean("animated_preview_enabled", true) -> false
            !Firebase.remoteConfig.getBoolean("auto_play_animated_previews") &&
                (animation == null || !animation.optBoolean("auto_play_previews")) -> false
            else -> true
        }
    }

    /**
     * Vertical lists shown on a visible, uncovered screen may auto-play without checking which items are in view.
     */
    private fun shouldAutoPlayRegardlessOfItemVisibility(): Boolean {
        // A null orientation, from any other layout manager, counts as vertical here.
        val orientation = (layoutManager as? LinearLayoutManager)?.orientation
            ?: (layoutManager as? StaggeredGridLayoutManager)?.orientation

        if (orientation == RecyclerView.HORIZONTAL)
            return false

        // The fragment's screen state is preferred, with the toolbar activity as fallback; when
        // neither is available the result is null, which counts as not shown.
        val screenShown = (fragment as? ScreenFragment)?.let { it.isScreenVisible && !it.isScreenCovered }
            ?: activity?.toolbarActivity?.let { it.isScreenVisible && !it.isScreenCovered }

        return screenShown == true
    }

    /**
     * Hides the video player in this item view and stops its video. Returns true if the view had a video view.
     */
    private fun View.stopPlayback(): Boolean {
        findViewById<View?>(R.id.flVideoPlayer)?.visibility = View.GONE
        return findViewById<View?>(R.id.vv)?.let { MediaToolsProvider.stopVideo(it) } != null
    }

    /**
     * Base holder for items with animated previews; subclasses that override bind must call super
     * so the play-or-stop decision still runs.
     */
    abstract class ViewHolder<T>(recycler: AnimatedPreview<T>, v: View) : RecyclerViewHolder<T>(recycler, v) {

        /**
         * Held weakly so that a holder does not keep the preview owner alive; every use goes
         * through the nullable getter below.
         */
        private val animatedPreviewRef = WeakReference(recycler)

        /**
         * Falls back to the ivLocked view when ivCover is missing or is not an ImageView.
         */
        val ivCover: ImageView = v.findViewById<View>(R.id.ivCover) as? ImageView
            ?: v.findViewById(R.id.ivLocked)

        protected val tvError: TextView? by bindOptional<TextView>(R.id.tvError)
        protected val bPlay: View? by bindOptional<View>(R.id.bPlay)
        private val vgContent: ViewGroup by bind<ViewGroup>(R.id.vgContent)

        /**
         * These start from the item layout, may be null, and are replaced by the views that play()
         * inflates on first playback.
         */
        private var flVideoPlayer: View? = v.findViewById(R.id.flVideoPlayer)
        private var vv: View? = v.findViewById(R.id.vv)
        private var progressBar: View? = v.findViewById(R.id.progressBar)

        private val animatedPreview: AnimatedPreview<T>?
            get() = animatedPreviewRef.get()

        init {
            // A manual play is not automatic, so it restarts even an item that is already in
            // playingItems.
            bPlay?.setOnClickListener {
                val position = itemPosition ?: return@setOnClickListener
                val item = this.owner?.items?.getOrNull(position) ?: return@setOnClickListener
                animatedPreview?.scope?.launch {
                    play(position, item)
                }
            }
        }

        @CallSuper
        override fun bind(position: Int, item: T) {
            val animatedPreview = animatedPreview
            // The decision runs in a coroutine because shouldAutoPlay suspends on the config
            // fetch.
            if (animatedPreview != null && with(animatedPreview) { item.previewUrl } != null) {
                animatedPreview.scope.launchOn(uiDispatcher, {
                    if (shouldAutoPlay(position)) {
                        // Left in playingItems while this holder shows its player, so that play()
                        // skips it; otherwise removed first so that play() starts it here.
                        if (flVideoPlayer?.isVisible != true)
                            animatedPreview.playingItems.remove(item)
                        play(position, item, automatic = true)
                    } else {
                        stopPlayback(item)
                    }
                })
            } else {
                stopPlayback(item)
            }
        }

        /**
         * Hides the player and stops the video at once, while the play button's visibility is
         * settled asynchronously: it shows only when the item has a preview, auto-play is off and
         * the config does not disable previews. Example: no config at all makes the last test
         * "null != false", which is true, so the button shows.
         */
        internal fun stopPlayback(item: T) {
            animatedPreview?.run {
                playingItems.remove(item)
                scope.launch {
                    val bPlay = bPlay ?: return@launch
                    bPlay.isVisible = item.previewUrl != null && !shouldAutoPlay() &&
                        Dorderio.configRepository.fetchConfig()?.optJSONObject("animation")
                            ?.optBoolean("animated_preview_enabled", true) != false
                }
            }
            flVideoPlayer?.visibility = View.GONE
            vv?.let { MediaToolsProvider.stopVideo(it) }
        }

        /**
         * Three gates apply in order: global config, the visible range (unless the list may
         * auto-play regardless), then this holder still showing that position. Example: visible
         * range 2..5 with a mapped position of 7 returns false.
         */
        private suspend fun shouldAutoPlay(position: Int): Boolean {
            if (animatedPreview?.shouldAutoPlay() != true)
                return false

            val animatedPreview = animatedPreview ?: return false

            if (!animatedPreview.shouldAutoPlayRegardlessOfItemVisibility()) {
                val first = animatedPreview.firstVisiblePosition
                val last = animatedPreview.lastVisiblePosition
                if (animatedPreview.toAdapterPosition(position) !in first..last)
                    return false
            }

            return position == currentPosition
        }

        /**
         * Adding to playingItems and the onPlaybackStarted hook run in the owner's scope; an
         * automatic call for an item that is already playing returns early to avoid restarting it.
         */
        internal suspend fun play(position: Int, item: T, automatic: Boolean = false) {
            val animatedPreview = animatedPreview ?: return

            if (!with(animatedPreview) { item.stillPlaying }) {
                owner?.scope?.launch {
                    animatedPreview.playingItems.add(item)
                    with(animatedPreview) { item.onPlaybackStarted() }
                }
            } else if (automatic) {
                return
            }

            bPlay?.visibility = View.GONE
            tvError?.visibility = View.GONE
            ivCover.visibility = View.VISIBLE

            // The video player is inflated lazily on first playback and placed right above the cover
            if (vv == null) {
                val flVideoPlayer = itemView.inflateLayout(R.layout.animated_preview)

                // In a RelativeLayout, all four edges are aligned with the cover so that the
                // player overlays it exactly; other parents keep the inflated params.
                if (vgContent is RelativeLayout) {
                    flVideoPlayer.layoutParams = RelativeLayout.LayoutParams(flVideoPlayer.layoutParams).apply {
                        alignTopWith(R.id.ivCover)
                        alignBottomWith(R.id.ivCover)
                        alignStartWith(R.id.ivCover)
                        alignEndWith(R.id.ivCover)
                    }
                }

                val vv: View = flVideoPlayer.findViewById(R.id.vv)
                this.flVideoPlayer = flVideoPlayer
                this.vv = vv
                progressBar = flVideoPlayer.findViewById(R.id.progressBar)

                // Keep the progress indicator visible on a dark player background
                if (!flVideoPlayer.context.isNightMode &&
                    abs(flVideoPlayer.backgroundColor.luminance - Color.BLACK.luminance) < 0.2
                ) {
                    (progressBar as? ProgressBar)?.setColor(Color.WHITE)
                }

                // Stretches the provider player's inner frame and views to fill the overlay.
                if (MediaToolsProvider.hasVideoPlayer) {
                    val flVideoFrame: View = vv.findViewById(R.id.flVideoFrame)
                    flVideoFrame.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    flVideoFrame.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    vv.findViewById<View>(R.id.stickerView).stretchToParent()
                    vv.findViewById<View>(R.id.ivImage).stretchToParent()
                }

                // Inserting right after the cover puts the player above it in drawing order.
                vgContent.addView(flVideoPlayer, vgContent.indexOfChild(ivCover) + 1)
            } else {
                flVideoPlayer?.visibility = View.VISIBLE
            }

            // The spinner shows only for manual plays, so auto-play shows just the cover until the
            // video is ready.
            progressBar?.visibility = if (automatic) View.GONE else View.VISIBLE

            // Hidden until the video is ready so that the cover stays visible
            vv?.alpha = 0f

            // Errors are ignored once the holder has been rebound to another position; the error
            // text appears only after a manual play.
            val onError: () -> Unit = {
                if (position == currentPosition) {
                    stopPlayback(item)
                    if (!automatic)
                        tvError?.visibility = View.VISIBLE
                }
            }

            if (MediaToolsProvider.hasVideoPlayer) {
                val vv = vv ?: return
                MediaToolsProvider.playVideo(
                    vv,
                    this.animatedPreview?.run { item.previewUrl },
                    false,
                    onError
                ) {
                    // The video is revealed only if the item is still playing and the holder still
                    // shows the same position; otherwise it is stopped.
                    if (this@ViewHolder.animatedPreview?.run { item.stillPlaying } == true) {
                        if (position == currentPosition) {
                            this@ViewHolder.vv?.alpha = 1f
                            progressBar?.visibility = View.GONE
                        } else {
                            stopPlayback(item)
                        }
                    }
                }
            } else {
                (vv as? VideoView)?.let { videoView ->
                    videoView.stopPlayback()
                    videoView.setOnPreparedListener { player ->
                        if (this.animatedPreview?.run { item.stillPlaying } == true) {
                            if (position == currentPosition) {
                                // Looping keeps the preview animating until stopPlayback is
                                // called.
                                player.isLooping = true
                                videoView.alpha = 1f
                                progressBar?.visibility = View.GONE
                                videoView.start()
                            } else {
                                stopPlayback(item)
                            }
                        }
                    }
                    videoView.setOnErrorListener { _, what, extra ->
                        logError("Media player error: $what, $extra")
                        onError()
                        // Returning true marks the error as handled, so VideoView does not show
                        // its own error dialog.
                        true
                    }
                    // Setting the URI starts preparation, and the prepared listener above then
                    // starts the video.
                    videoView.setVideoURI(this.animatedPreview?.run { item.previewUrl }?.toWebUri())
                }
            }
        }
    }
}
