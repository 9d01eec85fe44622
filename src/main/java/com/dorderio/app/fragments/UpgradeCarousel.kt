/*
 * Shows a paged upgrade tour whose page count depends on editor type, AI write access and
 * subscription, and turns its pages automatically every ten seconds while the fragment is resumed
 * and the app bar is expanded. switchCarousel owns a single coroutine job. Lifecycle callbacks,
 * app bar offset changes and search expand or collapse events toggle that job, and a user drag
 * cancels it. onPageSelected records the page in a companion field shared across instances, loads
 * that page's drawable, and picks which single action button is shown.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.hasAiWrite
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.app.utilities.isProPlusOrCompanyFlow
import com.dorderio.app.utilities.isSubscribedOrCompanyFlow
import com.dorderio.app.utilities.isVideoEditor
import com.dorderio.app.utilities.openApp
import com.dorderio.app.utilities.annualFreeTrialDays
import com.dorderio.app.utilities.upgrade
import com.dorderio.core.base.quantityString
import com.dorderio.core.base.string
import com.dorderio.core.base.getResourceId
import com.dorderio.core.fragment.TourScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.launchJob
import com.dorderio.core.util.loadImage
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.setTextResource
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.MemoryPolicy
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException
import kotlin.math.max

class UpgradeCarousel : TourScreenFragment() {

    private val bUpgrade by LazyViewBinder<TextView>(this, R.id.bUpgrade, true)
    private val bExplore by LazyViewBinder<View>(this, R.id.bExplore, true)
    private val bTryNow by LazyViewBinder<TextView>(this, R.id.bTryNow, true)
    private val ivImage by LazyViewBinder<ImageView>(this, R.id.ivImage, true)

    override val layoutId: Int get() = R.layout.fragment_upgrade_carousel
    override val indicatorLayoutId: Int get() = R.layout.item_indicator_upgrade_carousel

    override fun addPages() {
        // The first matching case wins, and a PDF editor adds one page. For example, a video
        // editor with PDF editing gets 4 + 1 = 5 pages, and an unsubscribed user with AI write
        // access and no PDF editing gets 6.
        val pageCount = when {
            isVideoEditor -> 4
            hasAiWrite == false -> 5
            !isSubscribedOrCompanyFlow -> 6
            else -> 2
        } + if (isPdfEditor) 1 else 0

        repeat(pageCount) { addPage(Screen.TOUR_UPGRADE) }
    }

    // Reopen on the page that was shown last
    override var firstPage = lastShownPage

    override val loadPagerAfterLayout: Boolean get() = true

    private fun switchCarousel(enable: Boolean) {
        // This returns early when the state already matches: a job exists and enable is true, or
        // no job exists and enable is false.
        if ((job != null) == enable)
            return

        job?.cancel()
        job = null

        if (!enable)
            return

        // If the fragment is not resumed or has no active view, job stays null, so a later call
        // with true can still start it.
        if (resumed && hasActiveView) {
            // Advance to the next page on a fixed interval
            job = viewLifecycleOwner.lifecycleScope.launchJob {
                while (true) {
                    delay(AUTO_PAGE_INTERVAL_MS)
                    next()
                }
            }
        }
    }

    /**
     * This is set after super.onResume and cleared before super.onPause, so switchCarousel sees
     * the current state from those callbacks.
     */
    private var resumed = false
    private var job: Job? = null
    override val screen = Screen.UPGRADE_CAROUSEL

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // A trial of zero days switches the label to the plain upgrade text and passes true as the
        // second argument to upgrade.
        val trial = annualFreeTrialDays()

        bUpgrade!!.run {
            text = if (trial > 0) quantityString(R.plurals.p_start_d_day_free_trial, trial) else string(R.string.upgrade_now)
            // The page number in the source string is one-based.
            setOnClickListener { activity.upgrade("Start trial from carousel page ${selectedPage + 1}", trial == 0) }
        }
        bExplore!!.setOnClickListener(UpgradeCarouselClickListener())
        bTryNow!!.setOnClickListener {
            // Page 0 with AI write access sends an in-app command, and every other case opens the
            // separate app.
            if (selectedPage == 0 && hasAiWrite)
                Event("cmdTryAiWrite", "projects").send()
            else
                activity?.openApp(App.COMMUNICATOR_AI, source = "projects")
        }
    }

    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdSearchExpanded" -> switchCarousel(false)
            "cmdSearchCollapsed" -> switchCarousel(true)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        super.onOffsetChanged(appBarLayout, verticalOffset)

        // If there is no toolbar activity, nothing changes. A collapsed app bar stops paging and
        // an expanded one starts it.
        switchCarousel(!(toolbarActivity?.isAppBarCollapsed() ?: return))
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            job?.cancel()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        lastShownPage = position

        ivImage?.let {
            try {
                loadImage(
                    "upgrade_carousel_${max(1, if (position >= 4 && hasAiWrite) position - 1 else position)}".getResourceId("drawable")
                ).also { rq ->
                    // Bypass the memory cache for carousel images
                    rq.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    // Using the current drawable as the placeholder keeps the previous image
                    // visible while the next one loads.
                    it.drawable?.let { rq.placeholder(it) }
                }.into(it)
            } catch (e: Throwable) {
                // Cancellation is rethrown, and any other failure is only logged.
                if (e is CancellationException) throw e

                logThrowable(6, e)
            }
        }

        val onAiPaidCarouselPage = position == 0 && hasAiWrite

        if (onAiPaidCarouselPage) {
            bTryNow?.setTextResource(if (isProPlusOrCompanyFlow) R.string.try_now else R.string.get_pro_plus)
        } else {
            lifecycleScope.launchJob {
                // If the user has moved to another page before this runs, the label is left alone.
                if (position == lastShownPage) bTryNow?.let {
                    it.setTextResource(
                        if (App.COMMUNICATOR_AI.isInstalled(this@UpgradeCarousel)) R.string.open else R.string.get_the_app
                    )
                }
            }
        }

        // Because && binds tighter, this reads as: subscribed, or page 0, or page 3 with AI write
        // access.
        bTryNow?.visibility = if (isSubscribedOrCompanyFlow || position == 0 || position == 3 && hasAiWrite) View.VISIBLE else View.GONE
        // Explore appears only on page 1 and only when Try now is hidden. Upgrade appears when
        // both are hidden. For example, an unsubscribed user on page 2 sees only Upgrade.
        bExplore?.visibility = if ((bTryNow?.visibility ?: View.VISIBLE) != View.VISIBLE && position == 1) View.VISIBLE else View.GONE
        bUpgrade?.visibility = if ((bTryNow?.visibility ?: View.VISIBLE) != View.VISIBLE && (bExplore?.visibility ?: View.VISIBLE) != View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        resumed = false

        super.onPause()

        switchCarousel(false)
    }

    override fun onResume() {
        super.onResume()

        resumed = true

        switchCarousel(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paging is requested only when the activity has an app bar that is expanded, and the job
        // starts only if resumed is already true.
        toolbarActivity?.let { switchCarousel(it.hasAppBar() && !it.isAppBarCollapsed()) }
    }

    override val isMainScreen: Boolean get() = false

    companion object {
        /**
         * This is the auto-advance interval: 10 seconds.
         */
        private const val AUTO_PAGE_INTERVAL_MS = 10_000L

        /** Explore: the image library opens. */
        @JvmStatic
        fun onImagesClicked(v: View) {
            // Posts the images drawer item on the default event bus.
            EventBus.getDefault().post(DrawerItem.IMAGES)
        }

        /**
         * This lives in the companion, so it outlives a single fragment instance and is read once
         * into firstPage when a new instance is created.
         */
        private var lastShownPage = 0
    }
}
