/*
 * Extends VideoView so that the prepared listener runs through a wrapper that logs throwables,
 * other than cancellation, instead of letting them escape. The player and the listener are private
 * VideoView fields that are read by reflection. The wrapper is reinstalled after setVideoURI,
 * after resume, and on each surface creation. Surface creation is caught by a proxy that replaces
 * VideoView's own surface callback during construction.
 */
package com.dorderio.core.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.widget.VideoView
import com.dorderio.core.util.dispatchThrowable
import java.util.concurrent.CancellationException

open class FixedVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : VideoView(context, attrs, defStyleAttr, defStyleRes) {
    private class SurfaceCallbackProxy(val callback: SurfaceHolder.Callback, val view: FixedVideoView) :
        SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            callback.surfaceChanged(holder, format, width, height)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            callback.surfaceCreated(holder)

            // Runs after the forwarded call, because the original callback may open a new player
            // that lacks the wrapped listener.
            reapplyListeners(view)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            callback.surfaceDestroyed(holder)
        }
    }

    /**
     * Reads a private VideoView field of this view. A missing field, or a value that fails the
     * cast, is logged at WARN and gives null, while cancellation is rethrown.
     */
    private fun <T> getPrivateField(varName: String, clazz: Class<T>): T? {
        return try {
            with(VideoView::class.java.getDeclaredField(varName)) {
                isAccessible = true

                val r = get(this@FixedVideoView)

                isAccessible = false

                clazz.cast(r)
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Log.WARN.dispatchThrowable(t)
            null
        }
    }

    /**
     * If the original callback cannot be read, no proxy is installed, and only resume and
     * setVideoURI reinstall the wrapper.
     */
    init {
        // Add a proxy callback over the captured original surface callback, so the prepared listener is
        // reattached whenever the surface is created.

        getPrivateField("mSHCallback", SurfaceHolder.Callback::class.java)?.let { callback ->
            holder.removeCallback(callback)
            holder.addCallback(SurfaceCallbackProxy(callback, this))
        }
    }

    private fun attachPreparedListener() {
        val player = getPrivateField("mMediaPlayer", MediaPlayer::class.java)
        val listener = getPrivateField("mPreparedListener", MediaPlayer.OnPreparedListener::class.java)
        // Does nothing unless both fields are readable. The original listener is kept and is
        // called from the wrapper.
        if (listener != null && player != null)
            player.setOnPreparedListener { dispatchPrepared(listener, it) }
    }

    override fun resume() {
        super.resume()
        attachPreparedListener()
    }

    override fun setVideoURI(uri: Uri?, headers: Map<String?, String?>?) {
        super.setVideoURI(uri, headers)
        attachPreparedListener()
    }

    companion object {
        private fun reapplyListeners(view: FixedVideoView) {
            view.attachPreparedListener()
        }

        /**
         * Errors thrown by the width read or by the listener are logged at ERROR, so the player's
         * prepared event returns normally.
         */
        private fun dispatchPrepared(listener: MediaPlayer.OnPreparedListener, player: MediaPlayer) {
            try {
                player.videoWidth // To dispatch a pending exception
                listener.onPrepared(player)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Log.ERROR.dispatchThrowable(t)
            }
        }
    }
}
