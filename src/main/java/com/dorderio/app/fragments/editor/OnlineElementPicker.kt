/*
 * Shows online stickers, icons and vectors from a marketplace search and adds the chosen one to
 * the editor or to a brand kit. A fetch goes through searchWithOptions, then fetchFromMarketplace,
 * which builds the URL in searchUrl, parses the reply with parseElements and, on success, reloads
 * the list with refreshFromCache; getItems reads Cache.elements under dataKey. The dataKey string,
 * built from the query, category or workspace, is the shared state: it is captured before each
 * network call, and a reply is dropped if the key has changed since. Bus events in
 * onEventMainThread change the query and reload after cache, payment or license changes. select
 * picks one of several paths in a fixed order: a brand kit asset, the Shutterstock license dialog,
 * the payment screen, license purchase, or a plain selection.
 */
package com.dorderio.app.fragments.editor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.AppConfig as Hosts
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.main.EditorActivity
import com.dorderio.app.activity.main.MediaLicensePaymentActivity
import com.dorderio.app.fragments.create.SearchOptions
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitElement
import com.dorderio.app.model.Cache
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.model.pageInfo
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.escaped
import com.dorderio.app.utilities.hasAiLogo
import com.dorderio.app.utilities.hasAiWrite
import com.dorderio.app.utilities.hasShutterstock
import com.dorderio.app.utilities.mapTo
import com.dorderio.app.utilities.obtainLicense
import com.dorderio.app.utilities.promptUpgrade as openPremium
import com.dorderio.app.utilities.replaceTabFragment
import com.dorderio.app.utilities.showAutoMarkNotice
import com.dorderio.app.utilities.test.elementPicker
import com.dorderio.app.utilities.toastNetworkError
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.activity.DrawerActivity
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.applyWindowInsets
import com.dorderio.core.base.dimen
import com.dorderio.core.base.drawableAttr
import com.dorderio.core.base.formatString as format
import com.dorderio.core.base.getJson
import com.dorderio.core.base.getLongValue
import com.dorderio.core.base.getStringValue
import com.dorderio.core.base.colorToHexOpaque as hexColor
import com.dorderio.core.base.prefs
import com.dorderio.core.base.put as putValue
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.stringOf as str
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.isFragmentActive
import com.dorderio.core.util.SelectableLinkMovementMethod
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.args
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.bind
import com.dorderio.core.util.callerKey
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.contains
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.inflate
import com.dorderio.core.util.launchSafe
import com.dorderio.core.util.logException
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.resultOk
import com.dorderio.core.util.runCatchingSafe
import com.dorderio.core.util.setPaddingBottom
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.startActivityForResult
import com.dorderio.core.util.toJson
import com.google.android.material.button.MaterialButton
import com.google.gson.reflect.TypeToken
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLEncoder

/**
 * Inherits from ElementPicker and SearchOptions; where both define a member, the overrides below
 * call both with super<...> or combine their results.
 */
open class OnlineElementPicker : ElementPicker(), SearchOptions {

    companion object {
        /** A tap on the empty results: the search options open, so that the filters can be widened. */
        @JvmStatic
        fun onEmptyResultsClick(view: View) = "cmdShowSearchOptions".sendEvent()
    }

    override val screen = Screen.ONLINE_ELEMENT_PICKER

    override val supportsChangingSearchType get() = false

    /**
     * When non-null, a new search string is also accepted while the start drawer is open, and it
     * triggers reloadItems instead of showEmptyState.
     */
    override var forcedType: String? = null
    override var showOptionsAfterRefresh = false
    /**
     * Set back to false by resetSearchState after every search that completes.
     */
    override var changedFilters = false
    /**
     * Read from argAddOwnElements; makes onItemClick look up elements whose url is still their id,
     * and is sent as the flag of cmdMediaSelected.
     */
    internal var addOwnElements = false
    /**
     * When true, a license obtained in select goes on without showAutoMarkNotice.
     */
    override var automationFlow = false
    override var cachedMarketplaceConfig: SearchOptions.FilterOptions? = null

    override val searchContentDescription: String = elementPicker.textField.searchStickers.key

    /**
     * Starts as EDITOR_IMAGE; LIBRARY_LOGO turns off Shutterstock support and the license-purchase
     * path in select.
     */
    internal var flow = MediaPickingFlow.EDITOR_IMAGE
        private set
    /**
     * Restored from an ordinal in onCreate, where -1 means none, and passed back as an ordinal (-1
     * for null) to MediaLicensePaymentActivity.
     */
    internal var brandKitContext: BrandKitContext? = null
        private set
    /**
     * From the showAi argument, true when absent; it is one of the three conditions for the AI
     * header.
     */
    private var showAi = true

    /**
     * When not empty, its hyphens become spaces, and the result serves as the default query and as
     * a suffix of dataKey.
     */
    override var workspace = ""
    override var currentType = ""

    /**
     * Every entry becomes a provider[] URL parameter; when the set is empty, getItems returns
     * nothing and fetchItems skips the marketplace.
     */
    override var currentProviders: MutableSet<String> = HashSet()
    /**
     * Every entry becomes a model[] URL parameter.
     */
    override var currentCosts: MutableSet<String> = HashSet()
    override var currentCollections: MutableSet<String> = HashSet()
    override var currentOrientations: MutableSet<String> = HashSet()

    override val hasCategories get() = false

    override val canSearch get() = true

    override val useCacheAsynchronously get() = true

    override val defaultSearchType get() = "business/marketplace/search/Vector"

    override val hostActivity: ComponentActivity? get() = activity

    /**
     * Shutterstock is offered only outside the logo library flow and when hasShutterstock holds.
     */
    override val supportsShutterstock get() = flow != MediaPickingFlow.LIBRARY_LOGO && hasShutterstock

    /**
     * Typing any query hides the AI header, because it needs an empty searchQuery.
     */
    private val offerAi get() = showAi && searchQuery.isEmpty() && hasAiLogo

    /**
     * With hasCategories false, this is 1 when the AI header shows and 0 otherwise.
     */
    override val headerViewCount get() = (if (hasCategories) 1 else 0) + (if (offerAi) 1 else 0)

    /**
     * A network refresh happens at start if either supertype asks for one.
     */
    override val doInitialRefreshFromNetwork
        get() = super<ElementPicker>.doInitialRefreshFromNetwork || super<SearchOptions>.doInitialRefreshFromNetwork

    /**
     * Priority is query, then category, then workspace; e.g. with base key K, query "cat" gives
     * K_search_cat, category "x" alone gives K_x, and workspace "flat-icons" alone gives
     * K_search_flat icons.
     */
    override val dataKey: String
        get() = super<SearchOptions>.dataKey + when {
            canSearch && searchQuery.isNotEmpty() -> "_search_$searchQuery"
            selectedCategory.isNotEmpty() -> "_$selectedCategory"
            workspace.isNotEmpty() -> "_search_" + workspace.replace('-', ' ')
            else -> ""
        }

    /** The typed search, otherwise a random one of the workspace or default queries. */
    protected val currentSearchOrDefault: String
        get() {
            // A missing or empty stored list is filled with three fallback terms, so random()
            // below always has a choice.
            val defaultQueries = if (workspace.isNotEmpty()) listOf(workspace.replace('-', ' '))
            else (prefs().getJson(
                "prefsKeyDefaultElementSearchQueries",
                object : TypeToken<MutableList<String>>() {}
            ) ?: ArrayList()).apply {
                if (isEmpty()) {
                    add("icon")
                    add("logo")
                    add("vector")
                }
            }

            val query = searchQuery
            // With no typed query, successive calls may pick different default terms.
            return if (query.isEmpty()) defaultQueries.random() else query
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The argument must be the name of a MediaPickingFlow constant, since valueOf throws for
        // any other string.
        if (args.containsKey("argMediaPickingFlow"))
            flow = MediaPickingFlow.valueOf(requireArguments().getString("argMediaPickingFlow")!!)

        addOwnElements = args.getBoolean("argAddOwnElements")
        showAi = args.getBoolean("showAi", true)

        // -1, the default, means no brand kit context; other values index
        // BrandKitContext.values().
        val ordinal = args.getInt("argBrandKitContext", -1)
        brandKitContext = if (ordinal < 0) null else BrandKitContext.values()[ordinal]

        // Filter state is restored after the arguments above are read, so the saved query is known
        // before the fallback below.
        super<SearchOptions>.restoreState(savedInstanceState, arguments)

        if (searchQuery.isEmpty())
            // Falls back to the last query saved for lastSearchKey, which the cmdNewSearchString
            // handler writes.
            searchQuery = userPrefs.getStringValue("prefsKeyLastSearchFor_$lastSearchKey")
    }

    override fun createView(savedInstanceState: Bundle?) {
        super.createView(savedInstanceState)
        elementPicker.stickerList.set(recyclerView)

        // Inside a DrawerActivity, the bottom navigation height is added to the padding already
        // present, and window insets are applied.
        if (activity is DrawerActivity) {
            with(recyclerView) {
                setPaddingBottom(dimen(R.dimen.bottom_navigation_height) + paddingBottom)
            }
            recyclerView.applyWindowInsets()
        }
    }

    /**
     * Position 0 becomes the AI header (type -2) only while offerAi holds.
     */
    override fun getViewType(position: Int): Int =
        if (position == 0 && offerAi) -2 else super.getViewType(position)

    /**
     * Every item that isAllowedItem accepts gets type 0; all others keep the parent's type.
     */
    override fun getItemViewType(position: Int): Int =
        if (!isAllowedItem(list[position])) super.getItemViewType(position) else 0

    /** Below -4 when filters may be hiding results, so the empty view can offer to search everything. */
    override fun getEmptyViewType(): Int =
        -4 - if (searchQuery.isNotEmpty() && (currentProviders.size < filterOptions.size || currentCosts.isNotEmpty())
            || filterOptions.isNotEmpty() && currentProviders.isEmpty()) 1 else 0

    /**
     * Type -2 uses the AI logo header layout; every other type is left to the parent.
     */
    override fun getLayoutId(viewType: Int): Int =
        when (viewType) {
            -2 -> R.layout.item_ai_logo_header
            else -> super.getLayoutId(viewType)
        }

    /**
     * Type -2 gets the AI header holder, which wires its own button.
     */
    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MediaItem> =
        when (viewType) {
            -2 -> AiHeaderViewHolder(v)
            else -> super.createViewHolder(v, viewType)
        }

    override fun createEmptyViewHolder(v: View, viewType: Int): RecyclerScreenFragment<MediaItem>.ViewHolder =
        when {
            // Only -5 from getEmptyViewType lands here; e.g. query "cat" with 2 of 3 filter
            // providers selected gives -4 - 1 = -5.
            viewType < -4 -> EmptyFilteredResultsViewHolder(v)
            else -> super.createEmptyViewHolder(v, viewType)
        }

    override fun isVisibleToUser(isVisibleToUser: Boolean) {
        super.isVisibleToUser(isVisibleToUser)

        if (isVisibleToUser)
            // Whenever the screen becomes visible, it broadcasts its current query tagged with
            // this screen.
            Event("cmdNewSearchString", searchQuery, obj = screen).send()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 4122 is the request code used for MediaLicensePaymentActivity in select; after a
        // successful payment, a host that is not a drawer activity is closed.
        if (requestCode == 4122 && resultCode == resultOk() && activity !is DrawerActivity)
            activity?.finish()
    }

    override fun onEventMainThread(event: Event) {
        // Both supertypes handle every event before the cases below.
        super<ElementPicker>.onEventMainThread(event)
        super<SearchOptions>.onEventMainThread(event)

        when (event.id) {
            "cmdElementsCacheUpdated" -> {
                // Only an update for the key this screen shows causes a reload.
                if (event.text == dataKey)
                    refreshFromCache()
            }
            "cmdNewSearchString" -> {
                // Events whose number is 0 are ignored.
                if (event.number != 0) {
                    // The query is taken only while visible, or when forcedType is set and the
                    // start drawer is open.
                    if (isVisibleToUser() || forcedType != null && (toolbarActivity as? DrawerActivity)?.drawerLayout?.isDrawerOpen(androidx.core.view.GravityCompat.START) == true) {
                        // Repeating the same query over a non-empty list does nothing, so the list
                        // is not reloaded.
                        if (!isEmpty() && searchQuery == event.text)
                            return

                        searchQuery = event.text!!
                        // Saved so that onCreate can restore it on the next launch.
                        userPrefs.putValue("prefsKeyLastSearchFor_$lastSearchKey", searchQuery)

                        // Without forcedType, only the empty state shows until a fetch; with it,
                        // items reload right away if visible, and otherwise the query is only
                        // stored.
                        if (forcedType == null)
                            showEmptyState()
                        else if (isVisibleToUser())
                            reloadItems(query = searchQuery)
                    }
                }
            }
            "cmdNotifyProUnlocked" -> onProUnlocked()
            "cmdNotifyPaymentSuccessful" -> {
                // Only payments for the models listed under shutterstock.models.role_based in the
                // mobile settings cause a reload.
                val key = Dorderio.mobileSettings?.optJSONObject("shutterstock")
                    ?.optJSONObject("models")
                    ?.optJSONArray("role_based")

                if (key != null && key.contains(event.text))
                    refreshFromCache()
            }
            "cmdNotifyOwnedLicensesChanged" -> refreshFromCache()
        }
    }


    // UI

    override val categoriesContentDescription: String = elementPicker.dropDown.stickerCategory.key

    override val emptyViewTextId
        get() = when {
            // no_results is used only when hasItems holds; otherwise the id is 0.
            hasItems -> R.string.no_results
            else -> 0
        }

    /**
     * The count comes from preferences and is 70000 when unset.
     */
    override val emptyViewText
        get() = format(R.string.sign_in_to_gain_access_to_more_than_d_customizable_stickers_and_icons,
            prefs().getInt("prefsKeyStickersAndIcons", 70000))

    override fun getItems(): List<MediaItem> =
        when {
            // With no provider selected, nothing is shown, even if the cache holds results.
            currentProviders.isEmpty() -> emptyList()
            else -> {
                val allItems = Cache.elements[dataKey]

                // A cache entry for dataKey is passed through filterByType with BrandKitElement;
                // with no entry, the parent's items are used.
                allItems?.filterByType(BrandKitElement::class.java) ?: super.getItems()
            }
        }


    // Network

    override fun fetchItems(refresh: Boolean) {
        // The SearchOptions step runs first, and its success decides which branch below runs.
        searchWithOptions { success ->
            val searchKey = currentSearchOrDefault
            val dataKey = dataKey

            when {
                // With providers chosen, the marketplace is queried; a null result means failure
                // and shows a toast only if visible, while a successful refresh reloads from
                // cache.
                success && currentProviders.isNotEmpty() -> fetchFromMarketplace(refresh, searchKey) { items ->
                    if (items == null && isVisibleToUser())
                        toastNetworkError()
                    else if (items != null && refresh)
                        refreshFromCache()

                    resetSearchState()
                }
                dataKey != this.dataKey -> Unit
                else -> {
                    // Without providers, success only reloads on refresh, and failure toasts when
                    // visible.
                    if (success && refresh)
                        refreshFromCache()
                    else if (!success && isVisibleToUser())
                        toastNetworkError()

                    resetSearchState()
                }
            }
        }

        // Runs right after the search is started; it does not wait for the callback above.
        super.fetchItems(refresh)
    }

    protected fun fetchFromMarketplace(
        refresh: Boolean,
        query: String = currentSearchOrDefault,
        callback: (List<MediaItem>?) -> Unit
    ) {
        // Captured so that a reply arriving after the query or filters change is dropped; in that
        // case the callback never runs, so resetSearchState is skipped too.
        val dataKey = dataKey
        val pageInfo = pageInfo()

        // The filter config is fetched once, in a coroutine that is not awaited, so the search
        // runs alongside it.
        if (cachedMarketplaceConfig == null)
            lifecycleScope.launch { getMarketplaceConfig() }

        // A refresh asks for page 1; a load-more asks for the next page, e.g. lastPage 2 gives
        // page 3.
        val url = searchUrl(query, PAGE_SIZE, if (!refresh) 1 + pageInfo.lastPage else 1)

        FirestarterK<JSONObject>(lifecycleScope, url, baseUrl = Hosts.marketplace) { response ->
            val joResult = response.result

            if (joResult != null && dataKey == this@OnlineElementPicker.dataKey)
                // A reply without data parses as an empty list; entries are unwrapped from their
                // inner data object.
                callback(parseElements(joResult.optJSONArray("data") ?: JSONArray(), joResult, true))
            else if (dataKey == this@OnlineElementPicker.dataKey)
                callback(null)
        }
    }

    /** A license was obtained for [item]: it counts among the recent elements. */
    fun onLicenseObtained(item: MediaItem) = addToRecent(item)

    /** The marketplace search of [query]: page [page] of [size] elements of the providers and costs chosen. */
    private fun searchUrl(query: String, size: Int, page: Int): String = buildString {
        // E.g. no currentType, query "red car" and page 1 give
        // business/marketplace/search/Vector?search=red+car&page=1&size=PAGE_SIZE; URLEncoder
        // turns the space into +.
        append("${currentType.ifEmpty { defaultSearchType }}?search=${URLEncoder.encode(query, "utf-8")}&page=$page&size=$size")
        // Provider and cost values are appended unencoded, in the sets' iteration order.
        currentProviders.forEach { append("&provider[]=$it") }
        currentCosts.forEach { append("&model[]=$it") }
    }

    /** Keeps the marketplace's filter options of the search. */
    private fun getMarketplaceConfig() {
        cachedMarketplaceConfig = loadFilterOptions()
    }

    /** The search ran: the filters changed before it are applied now. */
    private fun resetSearchState() {
        changedFilters = false
        onItemsUpdated()
    }

    override fun fetchCategories() {
        FirestarterK<JSONArray>(lifecycleScope, "api/search/category?type=sticker") { response ->
            val jaCategories = response.result

            when {
                // Every category entry is kept as its toString; a failure shows a toast only when
                // visible.
                jaCategories != null -> this.categories = jaCategories.mapTo(ArrayList<String>()) { it.toString() }
                isVisibleToUser() -> toastNetworkError()
            }
        }
    }

    override fun parseElements(jaData: JSONArray, joResult: JSONObject?, isDataWrapped: Boolean): List<EditorElement> =
        (0 until jaData.length()).map { i ->
            jaData.getJSONObject(i).let { if (isDataWrapped) it.getJSONObject("data") else it }
        }.filter {
            // Drops entries with no url, a url starting with /, or isText set to 1.
            it.optStringOrNull("url") != null && !it.optString("url").startsWith("/") && it.optInt("isText") != 1
        }.mapNotNull { jo ->
            runCatchingSafe {
                // A missing id, name or url throws; getOrElse below logs that entry and drops it,
                // so one bad entry does not fail the page.
                EditorElement(jo.getString("id"), ElementType.sticker).apply {
                    description = jo.getString("name")
                    // Width and height each default to 200 when absent.
                    size = Size(jo.optInt("width", 200), jo.optInt("height", 200))
                    thumbUrl = jo.getString("url")
                    url = jo.optString("svg_url", id)
                    // Without svg_url, url equals the id, so cleanIcon is true; onItemClick later
                    // uses that same url == id test.
                    cleanIcon = url == id || jo.optInt("clean") == 1
                }
            }.getOrElse {
                logException(Exception("Broken icon: $jo".escaped, it))
                null
            }
        }


    // Selection

    override fun select(item: MediaItem, v: View, position: Int) {
        // Captured before any branch, so the license callback can tell whether subscription
        // coverage changed during the purchase.
        val notIncludedInSubscription = !item.includedInSubscription
        val allowed = isAllowedItem(item, notIncludedInSubscription)

        // Matches the source test in AiHeaderViewHolder: a brand-kit editor context inside
        // EditorActivity.
        val isBrandKitEditor = brandKitContext?.isEditor == true && activity is EditorActivity

        // Branch order matters; the first matching case wins.
        when {
            (item as? Media)?.asset != null -> {
                addToRecent(item)

                if (activity !is DrawerActivity)
                    dismissPicker()
                else
                    activity?.replaceTabFragment((item as? Media)?.asset)

                Event("cmdBrandKitElementSelected", callerKey, obj = (item as? Media)?.asset, obj2 = brandKitContext, flow = flow).send()
            }
            // Shown while the acceptance time is not newer than the last license update; e.g.
            // updated 1000 and accepted 0 shows the dialog.
            !allowed && item.paid && item.provider == "sstk"
                    && userPrefs.getLongValue("prefsKeyTimeAcceptedShutterstockLicense")
                    <= userPrefs.getLongValue("prefsKeyShutterstockLicenseLastUpdated") -> {
                // The time the dialog opened is what gets stored on accept, so it is later than
                // the update time and the next select passes this branch.
                val timeShownLicense = System.currentTimeMillis()
                requireContext().alertCompat("") {
                    val textView = layoutInflater.inflate(R.layout.dialog_text, null) as TextView
                    textView.text = format(
                        R.string.you_can_use_all_shutterstock_imagery_in_s1_etc_accept_s2,
                        Constants.appName,
                        prefs().getString("prefsKeyShutterstockLicenseUrl", Constants.shutterstockLicensingUrl)!!
                    ).fromHtml()!!
                    // Makes the license link in the text tappable.
                    SelectableLinkMovementMethod.applyTo(this@OnlineElementPicker, textView)
                    customView = textView
                    positiveButton(R.string.accept_license) {
                        userPrefs.putValue("prefsKeyTimeAcceptedShutterstockLicense", timeShownLicense)
                        // Runs selection again now that the license is accepted.
                        select(item, v, position)
                    }
                    cancelButton { }
                }.showDialog()
            }
            // Paid items outside the subscription open the payment screen; its result comes back
            // through onActivityResult with code 4122.
            !allowed && notIncludedInSubscription && !isBrandKitEditor && item.paid -> {
                addToRecent(item)

                startActivityForResult<MediaLicensePaymentActivity>(
                    4122,
                    "item" to item.toJson(),
                    "text" to callerKey,
                    "argBrandKitContext" to (brandKitContext?.ordinal ?: -1),
                    "argMediaPickingFlow" to flow.name,
                    "argTransitionName" to "${dataKey}_$position"
                )
            }
            // Items with purchase data get a license first; the logo library flow and the
            // brand-kit editor skip this.
            !isBrandKitEditor && item.purchaseJson != null && flow != MediaPickingFlow.LIBRARY_LOGO -> {
                showProgress(R.string.processing)

                // Held weakly so the callback does not keep the fragment; every branch below first
                // checks that it is still active.
                val fragmentRef = WeakReference(this)
                activity?.obtainLicense(
                    item.joPurchase,
                    thumbSize = item.thumbSize,
                    contentType = item.contentType,
                    brandKitContext = brandKitContext,
                    assetType = BrandKitAssetType.ICON
                ) { assets ->
                    val proceed: () -> Unit = {
                        addToRecent(item)

                        if (this !is DrawerActivity)
                            dismissPicker()
                        else
                            replaceTabFragment(assets?.firstOrNull())

                        Event(
                            "cmdBrandKitElementSelected",
                            callerKey,
                            obj = assets?.firstOrNull(),
                            obj2 = brandKitContext,
                            flow = flow
                        ).send()
                    }

                    // In the automation flow, a granted license goes on without the notice.
                    if (assets != null && automationFlow && fragmentRef.get()?.isFragmentActive() == true)
                        proceed()
                    else if (assets != null && fragmentRef.get()?.isFragmentActive() == true)
                        // Otherwise the notice is shown first, and proceed runs after it.
                        showAutoMarkNotice(assets, proceed)
                    else if (fragmentRef.get()?.isFragmentActive() == true
                        && !notIncludedInSubscription && !item.includedInSubscription)
                        // With no assets, if the item was in the subscription when selected but no
                        // longer is, selection runs again so the changed state picks another
                        // branch.
                        select(item, v, position)
                }
            }
            // Plain selection: the picker closes and a Media built from the item's license data is
            // sent, with 500 passed to send.
            !isBrandKitEditor -> {
                addToRecent(item)
                dismissPicker()

                Event(
                    "cmdMediaSelected",
                    callerKey,
                    obj = brandKitContext,
                    media = Media(Media.typeOnlineUrl).apply { copyLicenseDataFrom(item) },
                    flow = flow,
                    flag = addOwnElements
                ).send(500)
            }
            else -> super.select(item, v, position)
        }
    }

    override fun onItemClick(v: View, position: Int) {
        val item = list[position]
        val element = item as? EditorElement

        // Own elements whose url is still their id are looked up again before being added
        if (addOwnElements && element != null && item.url == element.id) {
            lifecycleScope.launchSafe {
                showRefreshing()

                // Looks the element up by its id alone.
                val response = Dorderio.repository.fetch("api/search/sticker?id=" + (item as EditorElement).id)

                if (response.result != null) {
                    // The url is replaced only by a non-empty svg_url; otherwise it stays the id,
                    // and the click still goes on.
                    withContext(backgroundDispatcher) {
                        (response.result as? JSONObject)?.optString("svg_url")?.takeIf { it.isNotEmpty() }?.let {
                            (item as EditorElement).url = it
                        }
                    }
                }

                when {
                    // On success, search state resets and the parent handles the click with the
                    // updated url; on failure, the list updates and a toast shows.
                    response.result != null -> {
                        resetSearchState()
                        super.onItemClick(v, position)
                    }
                    else -> {
                        onItemsUpdated()
                        toastNetworkError()
                    }
                }
            }
        } else
            super.onItemClick(v, position)
    }

    /**
     * Header at position 0 offering AI logos; the button's action depends on the parent screen and
     * on hasAiWrite.
     */
    private inner class AiHeaderViewHolder(v: View) : SimpleViewHolder(v) {
        private val bTryNow = itemView.findViewById<MaterialButton>(R.id.bTryNow)

        init {
            bTryNow.setOnClickListener { onTryNowClicked() }
        }

        override fun bind(position: Int) {
            // With hasAiWrite, the icon is removed and the label loses a leading inverted
            // exclamation mark and a trailing ASCII or full-width exclamation mark.
            if (hasAiWrite) {
                with(bTryNow) {
                    icon = null
                    text = text.toString().removePrefix("\u00a1").removeSuffix("!").removeSuffix("\uff01")
                }
            }
        }

        private fun onTryNowClicked() {
            val fragment = this@OnlineElementPicker

            // Reported as editor inside a brand-kit editor in EditorActivity, and as image picker
            // otherwise.
            val source = if (fragment.brandKitContext?.isEditor == true && fragment.activity is EditorActivity) "editor" else "image picker"

            // Inside the Images screen, the parent gets cmdTryAiLogo; otherwise hasAiWrite
            // requests an AI image, numbered with the activity's hashCode (0 with no activity),
            // and without it the premium prompt opens.
            if ((fragment.parentFragment as? com.dorderio.core.fragment.ScreenFragment)?.screen == Screen.IMAGES)
                Event("cmdTryAiLogo", source).send()
            else if (hasAiWrite) {
                Analytics.track("Try AI logo", mapOf("from" to source))

                Event(
                    "cmdAiImageRequested",
                    number = fragment.activity?.hashCode() ?: 0,
                    flow = fragment.flow,
                    flag = true
                ).send()
            } else
                fragment.activity.openPremium("AI logo from $source")
        }
    }

    /**
     * Empty view for filtered results; the whole view is tappable with the standard selectable
     * background.
     */
    private inner class EmptyFilteredResultsViewHolder(v: View) : EmptyViewHolder(v) {
        init {
            v.background = v.context.drawableAttr(android.R.attr.selectableItemBackground)
            v.setOnClickListener(OnlineElementPickerClickListener())
        }

        override fun bindEmptyText() {
            // The second sentence is wrapped in a font tag in the opaque accent color, so it reads
            // as the tappable action.
            val html = str(R.string.nothing_found) + " <font color='" +
                hexColor(this@OnlineElementPicker.accentColor) + "'>" +
                str(R.string.try_searching_all_elements) + "</font>"
            textView.text = html.fromHtml()
        }
    }
}
