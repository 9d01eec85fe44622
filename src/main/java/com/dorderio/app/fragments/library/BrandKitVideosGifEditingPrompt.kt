/*
 * Offers a dialog callback that, when the fragment has an activity, opens the app whose package is
 * App.DORDERIO's, passing "GIF editing".
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.openApp

class BrandKitVideosGifEditingPrompt(private val videos: BrandKitVideos) {
  fun showGifEditingPrompt(it: DialogInterface) {
    videos.activity?.let { a -> a.openApp(App.DORDERIO.packageName, "GIF editing") }
  }
}
