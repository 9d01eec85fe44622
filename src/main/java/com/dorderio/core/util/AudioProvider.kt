package com.dorderio.core.util

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.dorderio.core.base.getString2

/** The app's audio files and what is known about them. */
class AudioProvider {
    /** What the media tools read from an audio file: its length in milliseconds. */
    class AudioInfo(val duration: Long)

    companion object {
        /** Picks a sound with the app the user chooses under the title [titleId]. */
        fun galleryIntent(@StringRes titleId: Int): Intent =
            Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE), getString2(titleId))

        /** Picks a sound with the app [packageName]. */
        fun appIntent(packageName: String): Intent =
            Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE).setPackage(packageName)

        /** Reads the sound a picker gave ([intent]) and hands it to [callback]; null when it is no sound. */
        fun handleResult(intent: Intent?, activity: Activity, @StringRes loadingId: Int, disableOnlineOptions: Boolean, callback: (PickedAudio?) -> Unit) =
            activity.fetchWithProgress(loadingId) { progressRef ->
                val audio = intent?.uriFromPickedMedia()?.let { activity.copyPickedUri(it, "m4a") }?.let { pickedAudioOf(it) }
                // Handed on only while the progress shows, as the images and videos are.
                uiThread { if (progressRef.get()?.isShowing == true) { progressRef.get()?.dismiss(); callback(audio) } }
            }
    }
}
