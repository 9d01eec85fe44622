/*
 * Puts rotating promotional ads into recycler lists and handles their display and clicks. A list
 * implementing OurAdList passes its items through withAds, which places an ad item every
 * adInterval positions, wrapping ads taken in turn from Cache.ads via lastAdIndex and
 * replaceWithAd. AdViewHolder then fills a row from the item's Ad and, on a button tap, routes by
 * ad type or app to the upgrade screen, an event, a dialog, or launchApp. When Pro is unlocked,
 * onEventMainThread strips the ads back out.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Dimension
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.model.Ad
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.items
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.bind
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.launchTask
import com.dorderio.core.util.logException
import com.dorderio.core.util.setTextRes
import com.dorderio.core.util.toLogString
import com.dorderio.wattpadcovers.R
import org.json.JSONException
import java.util.concurrent.CancellationException

interface OurAdList<T> : Recycler<T> {
    /**
     * Rows are recycled, so every field set in bindItem is set on every path, or a previous ad's
     * values would stay visible.
     */
    open class AdViewHolder<T>(recycler: OurAdList<T>, v: View) : RecyclerViewHolder<T>(recycler, v) {

        internal val bCta by bind<TextView>(R.id.bCta)
        private val tvTitle by bind<TextView>(R.id.tvTitle)
        private val tvIncluded by bindOptional<TextView>(R.id.tvIncluded)
        private val ivImage by bind<ImageView>(R.id.ivImage)

        /**
         * Holds the ad last bound, so the click handler acts on the row's current ad; it is null
         * until the first bind and does nothing then.
         */
        protected var ad: Ad? = null
            private set

        init {
            bCta.setOnClickListener(::onAdClick)
        }

        private fun onAdClick(view: View) {
            ad?.let { ad ->
                val link = ad.link
                val app = ad.app

                // Branches are tried in order: the ad types come first, then WE_BRAND for business
                // users, then WE_BRAND for anyone else, and only then a generic app or link.
                when {
                    ad.type == "upgrade" ->
                        (recycler?.contextActivity).openUpgradeScreen("Try for free via ad", false, true)
                    ad.type == "ai_write" ->
                        Event("cmdTryAiWrite", "list ad").send()
                    ad.type == "ai_image" ->
                        Event("cmdTryAiImage", "list ad").send()
                    ad.type == "ai_logo" ->
                        Event("cmdTryAiLogo", "list ad").send()
                    app == App.WE_BRAND && isBusinessUser() -> recycler?.contextActivity?.let {
                        it.launchApp(App.DORDERIO, "${RedirectTarget.UPGRADE.toLowerCaseName()}?reason=${ad.type}_ad_${if (isCompanyUser()) companyCookieSuffix() else userCookieSuffix()}&flow=business", tag = "${ad.type} ad")
                    }
                    app == App.WE_BRAND ->
                        recycler?.toolbarActivity?.showDialogScreen(DialogScreen.SETUP_LEAD)
                    // An installed app gets priority over the link; the link is still passed so
                    // launchApp can open it inside that app.
                    app != null || link != null -> recycler?.recyclerUiScope?.launchTask {
                        if (app != null) recycler?.contextActivity?.launchApp(app, link, tag = "${ad.type} ad")
                        else if (link != null) recycler?.contextActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    }
                    else -> {}
                }
            }
        }

        override fun bindItem(position: Int, item: T) {
            (recycler as? OurAdList<T>)?.getAdOfItem(item)?.let { ad ->
                this.ad = ad

                val app = ad.app
                val callToAction = ad.callToAction

                // An explicit call-to-action is shown in its own case; without one, the label is
                // upper-cased and comes from the app, or falls back to a generic string.
                if (callToAction != null) {
                    bCta.setAllCaps(false)
                    bCta.text = callToAction
                } else {
                    bCta.setAllCaps(true)

                    if (app != null) {
                        // The app-specific label is set by a task in the recycler's UI scope; the
                        // position and holder are passed so that task has them to work with.
                        recycler?.recyclerUiScope?.launchTask(AdViewHolderBindState(position, this, app))
                    } else
                        bCta.setTextRes(R.string.get_the_app)
                }

                tvTitle.text = ad.title

                // The included badge shows only for Pro Plus users, for AI ad types or apps
                // included in Pro other than WE_BRAND. The two AI apps also need the pricing
                // config's ai_in_pro_plus flag, so with that flag off they stay hidden even for
                // Pro Plus.
                tvIncluded?.visibility =
                    if ((app?.isIncludedInPro() == true && app != App.WE_BRAND) || ad.type == "ai_write" || ad.type == "ai_image" || ad.type == "ai_logo")
                        if (app == App.COMMUNICATOR_AI || app == App.IMAGE_AI) {
                            if (Dorderio.config?.optJSONObject("pricing")?.optBoolean("ai_in_pro_plus") == true && isProPlus)
                                View.VISIBLE
                            else
                                View.GONE
                        } else if (isProPlus)
                            View.VISIBLE
                        else
                            View.GONE
                    else
                        View.GONE

                val imageUrl = ad.imageUrl

                if (imageUrl != null && recycler != null) {
                    loadImage(imageUrl, ivImage)
                } else {
                    if (ad.type == "dorderio") {
                        // Any pending remote load is cancelled first, so a late image cannot
                        // replace the built-in header on this recycled view.
                        recycler?.cancelImageLoad(ivImage)
                        ivImage.setImageResource(R.drawable.header_dorderio)
                    } else {
                        recycler?.cancelImageLoad(ivImage)
                        ivImage.setImageResource(R.drawable.header)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * View type returned for ad rows; the list's own rows use 0.
         */
        private const val AD_VIEW = 100

        /** Whether ads show in [list]: they are on for it and the user isn't Pro. */
        fun shouldShow(list: Any?): Boolean = (list as? OurAdList<*>)?.adsEnabled != false && !isPro
    }

    /**
     * -1 marks an item that is not an ad; any other value is the list position the ad was placed
     * for.
     */
    val T.adPosition: Int

    val T.ad: Ad?

    val adsEnabled: Boolean
        get() = true

    /**
     * With spanCount 2, 20 items come between ads, so ads stay aligned to whole rows.
     */
    val adInterval: Int
        get() = spanCount * 10

    @get:Dimension
    val firstAdOffset: Int
        get() = 0

    val additionalAdViewTypes: IntArray?
        get() = null

    val nonAdItems: List<T>
        get() = items.filter { !it.isAd }

    /**
     * Index into Cache.ads of the ad used last; it persists between withAds calls, so ads rotate
     * across pages instead of restarting.
     */
    var lastAdIndex: Int

    /**
     * Subclasses with extra ad layouts list those view types in additionalAdViewTypes.
     */
    val Int.isAdView: Boolean
        get() = this == AD_VIEW || additionalAdViewTypes != null && additionalAdViewTypes!!.contains(this)

    val Int.isAd: Boolean
        get() = items[this].isAd

    val T.isAd: Boolean
        get() = adPosition != -1

    val showAds: Boolean
        get() = adsEnabled && !isPro

    /**
     * Used when the collection replaces the list: ads are placed from scratch, starting at
     * firstAdOffset.
     */
    val Collection<T>?.withAdsSet: Collection<T>?
        get() = this?.withAds(true)

    /**
     * Used when the collection is appended: placement continues the spacing of the last ad already
     * in items.
     */
    val Collection<T>.withAdsAdd: Collection<T>
        get() = withAds(false)

    override fun getItemViewType(position: Int): Int = if (position.isAd) AD_VIEW else 0

    fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = AdViewHolder(this, v)

    /** Whether the list shows a search's or filter's results, where no ads go. */
    val isFiltered: Boolean

    fun replaceWithAd(adPosition: Int, ad: Ad): T

    fun getAdOfItem(item: T): Ad? = item.ad

    /** Inserts ads into the given items, continuing after the last ad already shown unless the items replace the list. */
    fun Collection<T>.withAds(fromSetItems: Boolean): Collection<T> {
        // Empty input, Pro users, disabled ads and filtered results all get the items back
        // unchanged.
        if (isEmpty() || !showAds || isFiltered) return this
        return try {
            val withAds = toMutableList()
            val lastAd = if (!fromSetItems) items.lastOrNull { it.adPosition > -1 } else null
            val interval = adInterval

            // When items already hold an ad but the interval is 0 or less, nothing is added, so at
            // most one ad is placed.
            if (lastAd == null || interval > 0) {
                var position = firstAdOffset

                if (interval > 0) {
                    val offset: Int
                    if (lastAd != null) {
                        // On append, offset turns list positions into indices of the new chunk.
                        // Example, interval 10: 28 items with the last ad at 22 give position 33,
                        // inserted at chunk index 5. A 15-item chunk then grows to 16, so index 44
                        // is allowed and an ad is inserted at chunk index 16, at the end.
                        offset = items.size
                        position = lastAd.adPosition + interval + 1
                    } else
                        offset = 0

                    // A position falling before the chunk is moved up to its start, so insertion
                    // never uses a negative index.
                    var index = if (position - offset >= 0) position else offset

                    // The bound is re-read after each insert, since every ad lengthens the list.
                    // Example, interval 10 and 25 new items set: ads go to 0, 11 and 22; 33 then
                    // exceeds 28 and the loop stops.
                    while (index <= withAds.size + offset) {
                        nextAdItem(index)?.let { withAds.add(index - offset, it) }
                        index += interval + 1
                    }
                } else if (position <= withAds.size) {
                    nextAdItem(position)?.let { withAds.add(position, it) }
                }
            }

            withAds
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Any other failure is logged and the items are shown without ads; cancellation is
            // rethrown above so coroutines still stop.
            logException(Exception("Our ads failed (fromSetItems $fromSetItems) for ${toLogString()}", t))
            this
        }
    }

    /** Cycles through the cached ads and wraps the next one as an item. */
    private fun nextAdItem(adPosition: Int): T? {
        val ads = Cache.ads
        // With no cached ads, null is returned, and withAds then skips that slot.
        if (ads.isNullOrEmpty()) return null
        // Wraps to 0 past the end; with 3 ads the indices go 0, 1, 2, 0.
        lastAdIndex++
        if (lastAdIndex >= ads.size) lastAdIndex = 0
        return replaceWithAd(adPosition, ads[lastAdIndex])
    }

    @Throws(JSONException::class)
    fun onEventMainThread(event: Event) {
        // Positions are removed from last to first, so each removal leaves the indices still to be
        // removed unchanged. Full Pro removes every ad, otherwise only the upgrade ads go.
        if (event.name == "cmdNotifyProUnlocked") {
            val pro = isPro

            (0 until items.size).reversed().filter { position ->
                position.isAd && (pro || items[position].ad?.type == "upgrade")
            }.forEach { removeItem(it, animate = false) }

            adapter?.notifyDataSetChanged()
        }
    }
}

/**
 * Opens [app] if it is installed, at [link] (one of its web links, or a path of them) when given,
 * else its store page; [tag] tells the analytics where from.
 */
fun Activity.launchApp(app: App, link: String?, tag: String) {
    Analytics.track("Open app", mapOf("app" to app.displayName, "tag" to tag))
    // No intent is built when the app is not installed. A link containing "://" is used as is,
    // otherwise it is appended to the app's website, and the intent is limited to the app's
    // package; without a link, the app's launch intent is used.
    val intent = if (!app.isInstalled(this)) null
        else link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(if ("://" in it) it else app.website + it)).setPackage(app.packageName) }
            ?: packageManager.getLaunchIntentForPackage(app.packageName)
    try {
        startActivity(intent ?: Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl())))
    } catch (e: ActivityNotFoundException) {
        // Reached when the installed app cannot handle the link, so the app's URL is opened
        // instead.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl())))
    }
}

/** Who a link from an ad is for: the active workspace, or the user. */
fun companyCookieSuffix(): String = "company_$activeCompanyIdInt"

/**
 * Suffix for the user's own account, used in the upgrade reason when the user is not in a company.
 */
fun userCookieSuffix(): String = "user_$userId"
