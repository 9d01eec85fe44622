/*
 * The intro tour page plays a video from a raw resource chosen by the page's name and index, and
 * sizes the video to fit its frame. onCreateView finds the VideoView and scales its margins once
 * the frame is laid out. On the first page it can also swap the description text. Playback starts
 * on resume when the page is visible and whenever it is shown. It stops on pause or when the page
 * is hidden. On tablets, a configuration change reapplies the padding and top margin from
 * resources.
 */
package com.dorderio.app.activity.main

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.dorderio.app.Screen
import com.dorderio.app.utilities.isSimplifiedTour
import com.dorderio.app.utilities.promoteFreeCreation
import com.dorderio.core.fragment.TourPage
import com.dorderio.core.util.log
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.toSnakeCase
import com.dorderio.core.util.toUri
import com.dorderio.wattpadcovers.R
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.dimen
import com.dorderio.core.base.formattedString
import com.dorderio.core.base.resourceId
import com.dorderio.core.base.string

class IntroTour : TourPage() {
    override val screen: ScreenLauncher = Screen.TOUR_INTRO
    override val name = "Intro"

    var videoView: VideoView? = null

    fun hasMedia() = true

    /**
     * Compact layout applies only when the tour is not simplified, the device is not in landscape
     * and it is not a tablet.
     */
    fun useCompactLayout() = !isSimplifiedTour() && !isLandscape && !isTablet

    /**
     * Falls back to viewSubjectToPadding when the view is absent or has no flBox child.
     */
    fun contentContainer(): View = view?.findViewById<View>(R.id.flBox) ?: viewSubjectToPadding

    /**
     * Returns null on success or when there is no VideoView; any Throwable is logged and returned
     * instead of thrown.
     */
    fun playVideo(): Throwable? {
        try {
            if (videoView != null) {
                // The page number is one-based, so pageIndex 0 gives a name ending in _1.
                val videoId = "${name.toSnakeCase()}_${pageIndex + 1}"
                val videoIdRes = videoId.resourceId("raw")
                videoView?.setVideoURI("android.resource://${requireContext().packageName}/$videoIdRes".toUri())
                videoView?.start()
            }
        } catch (e: Throwable) {
            log(6, e)

            return e
        }

        return null
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // This is null when the view is missing or is not a VideoView, yet the layout callback
        // below dereferences it with !!.
        videoView = view?.findViewById<View>(R.id.vv) as? VideoView

        // Each margin is scaled by laid-out size over design size, so margin 20 with design width
        // 200 and laid-out width 400 becomes 40.
        view?.findViewById<View>(R.id.ivVideoFrame)?.onLaidOut(this) {
            // Scale the video margins from the frame's design size to its laid out size
            val videoFrameWidth = dimen(R.dimen.intro_video_frame_width)
            val videoFrameHeight = dimen(R.dimen.intro_video_frame_height)
            (videoView!!.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                (dimen(R.dimen.intro_video_margin_left) * width / videoFrameWidth),
                (dimen(R.dimen.intro_video_margin_top) * height / videoFrameHeight),
                (dimen(R.dimen.intro_video_margin_right) * width / videoFrameWidth),
                (dimen(R.dimen.intro_video_margin_bottom) * height / videoFrameHeight)
            )
            videoView!!.requestLayout()
        }

        // The free-creation description replaces the default text only on the first page, and the
        // divider is hidden with it.
        if (pageIndex == 0 && promoteFreeCreation()) {
            view?.findViewById<View>(R.id.vDivider)?.visibility = View.GONE
            (view?.findViewById<View>(R.id.tvDescription) as? TextView)?.text =
                formattedString(R.string.create_s_for_free, string(R.string.app_creation_name))
        }
    }

    override fun onPause() {
        videoView?.stopPlayback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Pages not marked visible to the user stay silent after resume.
        if (userVisibleHint) playVideo()
    }

    override fun onVisibilityChanged(show: Boolean) {
        if (show) playVideo()
        else videoView?.stopPlayback()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only tablets reapply spacing. Horizontal padding is kept, while top and bottom are
        // reread from resources for the new configuration.
        if (isTablet) {
            contentContainer().setPadding(
                view!!.paddingLeft,
                dimen(R.dimen.intro_margin_top),
                view!!.paddingRight,
                dimen(R.dimen.intro_margin_bottom)
            )

            view?.findViewById<View>(R.id.rlVideo)?.apply {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = dimen(R.dimen.intro_margin_top)
                requestLayout()
            }
        }
    }
}
