/*
 * Defines optional video and audio tooling, with a companion facade that forwards each call to the
 * provider held in VideoToolsHolder. When no provider is registered, most calls do nothing or
 * return null. The metadata getters throw UnsupportedOperationException, and stopVideo can only
 * stop a plain VideoView.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.dorderio.app.model.Size
import com.dorderio.core.util.AudioProvider
import com.dorderio.core.util.VideoProvider
import java.io.File

interface MediaToolsProvider {
    fun init() {}
    fun release()
    /** Stops the processing that is running, if any. */
    fun cancel() {}

    fun getMetadataOrThrow(path: String, metadataRetriever: MediaMetadataRetriever? = null): VideoProvider.Companion.VideoInfo
    fun getAudioMetadataOrThrow(path: String, metadataRetriever: MediaMetadataRetriever? = null): AudioProvider.AudioInfo
    fun getAccurateVideoFrame(path: String, timeMs: Long, rootFolder: File? = null): File?

    fun createIntent(fragment: Fragment?, context: Context?, vararg params: Pair<String, *>): Intent?
    fun launchVideoActivity(context: Context, vararg params: Pair<String, Any?>)
    fun resolvePath(path: String): String?

    fun playVideo(view: View, url: String?, useController: Boolean, onError: () -> Unit, onPrepared: (Size?) -> Unit)
    fun stopVideo(view: View)

    /**
     * videoTools is read once, when the companion is first used. A provider assigned to
     * VideoToolsHolder after that point is never seen, so it must be registered before any call
     * here.
     */
    companion object {
        // null when no video tools implementation is bundled
        private val videoTools: MediaToolsProvider? = VideoToolsHolder.provider

        val hasVideoPlayer: Boolean
            get() = videoTools != null
        // Falling back to Unit gives the facade a Unit result when no provider is present.
        fun init() = videoTools?.init() ?: Unit
        fun playVideo(
            view: View,
            url: String?,
            useController: Boolean = true,
            onError: () -> Unit,
            onPrepared: (Size?) -> Unit
        ) {
            videoTools?.playVideo(view, url, useController, onError, onPrepared)
        }
        // With a provider this delegates. Without one it stops playback only if the view is a
        // VideoView and does nothing for any other view.
        fun stopVideo(view: View) = videoTools?.stopVideo(view) ?: (view as? VideoView)?.stopPlayback()
        // context defaults to the fragment's activity, so a fragment alone is enough. Returns null
        // when no provider is present.
        fun createIntent(
            fragment: Fragment? = null,
            context: Context? = fragment?.activity,
            vararg params: Pair<String, *>
        ) = videoTools?.createIntent(fragment, context, *params)
        fun launchVideoActivity(context: Context, vararg params: Pair<String, *>) {
            videoTools?.launchVideoActivity(context, *params)
        }
        fun release() = videoTools?.release() ?: Unit
        fun cancel() = videoTools?.cancel() ?: Unit

        // Unlike the other forwards, this throws instead of returning null when no provider is
        // present, so callers must catch or check hasVideoPlayer first.
        fun getMetadataOrThrow(
            path: String,
            metadataRetriever: MediaMetadataRetriever? = null
        ): VideoProvider.Companion.VideoInfo = videoTools?.getMetadataOrThrow(path, metadataRetriever) ?: throw UnsupportedOperationException()

        fun getAudioMetadataOrThrow(
            path: String,
            metadataRetriever: MediaMetadataRetriever? = null
        ): AudioProvider.AudioInfo = videoTools?.getAudioMetadataOrThrow(path, metadataRetriever) ?: throw UnsupportedOperationException()

        fun getAccurateVideoFrame(
            path: String,
            timeMs: Long,
            rootFolder: File? = null
        ): File? = videoTools?.getAccurateVideoFrame(path, timeMs, rootFolder)

        fun resolvePath(path: String): String? = videoTools?.resolvePath(path)
    }
}

/** Where a bundled video tools module registers its [MediaToolsProvider]; this build bundles none. */
object VideoToolsHolder {
    @JvmStatic
    var provider: MediaToolsProvider? = null
}
