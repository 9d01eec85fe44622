/*
 * A picker fragment that lists searchable online images, filters and caches them per search, and
 * decides what happens when one is tapped. Search text, workspace and the filter sets together
 * form dataKey, which keys the cache and decides which cache-update events trigger a refresh.
 * Fetching goes through searchWithOptions and, when providers are chosen, the injected search use
 * case on a background dispatcher. On a tap, select runs its checks in a fixed order: direct
 * selection, existing assets, search-option items, license acceptance, payment, adding to assets,
 * then an action popup. The companion builds slideshow projects through a weak reference so a
 * destroyed fragment is not touched.
 */
package com.dorderio.app.fragments.create

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.main.MediaLicensePaymentActivity
import com.dorderio.app.domain.GetUpdatedLicensesUseCase
import com.dorderio.app.domain.SearchOptionsUseCase
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.Cache
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.model.VideoProject
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.addMediaToBrandKit
import com.dorderio.app.utilities.createDesignFromImage
import com.dorderio.app.utilities.isAssetPickingOnly
import com.dorderio.app.utilities.isLiteMode
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.shutterstockEnabled
import com.dorderio.app.utilities.showFetchError
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.supportsRemoveBackground
import com.dorderio.app.utilities.supportsSvg
import com.dorderio.app.utilities.supportsVideo
import com.dorderio.app.utilities.test.discoverImages
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.app.utilities.userPrefs
import com.dorderio.app.utilities.videoEditorIntent
import com.dorderio.core.activity.DrawerActivity
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorHex
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.dimenPx
import com.dorderio.core.base.drawableFromAttr
import com.dorderio.core.base.embedBottomNavigationView
import com.dorderio.core.base.prefLong
import com.dorderio.core.base.prefString
import com.dorderio.core.base.resFormat
import com.dorderio.core.base.resString
import com.dorderio.core.base.setPref
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.SelectableLinkMovementMethod
import com.dorderio.core.util.createAlertDialogWithInit
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.contains
import com.dorderio.core.util.inflateView
import com.dorderio.core.util.isShownToUser
import com.dorderio.core.util.launchTask
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.okResultCode
import com.dorderio.core.util.parseUri
import com.dorderio.core.util.setBottomPadding
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.toSpannedHtml
import com.dorderio.core.util.toast
import com.dorderio.core.view.AnchoredPopupMenu
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OnlinePhotoPicker : HiltMediaPickerFragment(), SearchOptions {
    companion object {
        /** A tap on the filtered empty results opens the search options. */
        @JvmStatic fun onSearchOptionsClick(view: View) = "cmdShowSearchOptions".sendEvent()

        /** Makes a slideshow project of [item] and opens it in the video editor, while [fragmentRef] still holds the picker. */
        fun createVideoForPicker(item: Media, fragmentRef: WeakReference<OnlinePhotoPicker>, picker: OnlinePhotoPicker) {
            // The source path is tried in order: the path of the parsed fileUrl, then url, then
            // thumbUrl. With none of them nothing happens and no progress is shown.
            val path = item.fileUrl?.parseUri()?.path ?: item.url ?: item.thumbUrl
            if (path != null)
                fragmentRef.get()?.setProgressVisibility(View.VISIBLE)
            // Starts true so the finish callback still hides the progress dialog if
            // onHeavyProcessing never reports false.
            var heavyProcessing = true
            if (path != null) {
                // The fragment is re-read from the weak reference at each step, because creating
                // the project is asynchronous and the picker may be gone by the time callbacks
                // run.
                fragmentRef.get()?.activity?.let { activity ->
                    VideoProject.create(activity, path, true, onHeavyProcessing = { heavy ->
                        heavyProcessing = heavy
                        if (heavy) fragmentRef.get()?.takeIf { it.isAdded }?.showProgress(R.string.processing)
                    }) { project, t ->
                        val picker = fragmentRef.get() ?: return@create
                        if (heavyProcessing) {
                            // The dismiss listener is cleared first so that hiding the dialog here
                            // does not run whatever action that listener carries.
                            picker.progressDialog?.setOnDismissListener(null)
                            picker.hideProgress()
                        }
                        picker.setProgressVisibility(View.GONE)
                        // Four outcomes: a project opens the video editor with its id; an
                        // IOException means the file is missing; any other error shows the contact
                        // dialog; no project and no error is treated as a cancelled request.
                        if (project != null) {
                            picker.videoEditorIntent("argProjectId" to project.id)?.let { picker.startActivity(it) }
                        } else if (t is IOException) {
                            picker.toast(R.string.the_selected_file_seems_to_be_missing)
                        } else if (t != null) {
                            picker.activity?.showContactErrorDialog()
                        } else {
                            picker.toast(R.string.request_cancelled)
                        }
                    }
                }
            }
        }
    }

    override val screen = Screen.ONLINE_PHOTO_PICKER

    /**
     * These overrides hold the filter state that the SearchOptions side reads and changes. The
     * sets start empty, and an empty currentProviders makes getCachedItems return nothing.
     */
    override var currentType = ""
    override var currentProviders: MutableSet<String> = HashSet()
    override var currentCosts: MutableSet<String> = HashSet()
    override var currentCollections: MutableSet<String> = HashSet()
    override var currentOrientations: MutableSet<String> = HashSet()
    override var showOptionsAfterRefresh = false
    override var changedFilters = false
    override var automationFlow: Boolean = false
    override var workspace = ""

    /**
     * The current search text. It is restored in onCreate, saved under "text", and feeds dataKey
     * and headerViewCount.
     */
    internal var currentSearch = ""

    /** Whether the empty first page was asked for again. */
    private var retried = false

    @Inject
    lateinit var searchOptionsUseCase: SearchOptionsUseCase<Media>

    @Inject
    lateinit var getUpdatedLicensesUseCase: GetUpdatedLicensesUseCase

    @Inject
    lateinit var sizeRepository: SizeRepository

    @Inject
    lateinit var designRepository: DesignRepository

    override var forcedType: String? = null
    override var cachedMarketplaceConfig: SearchOptions.FilterOptions? = null

    /**
     * The header row is counted only while no search text is set and hasHeader allows it.
     */
    override val headerViewCount: Int
        get() = if (currentSearch.isEmpty() && hasHeader) 1 else 0
    override val emptyViewText get() = resString(R.string.sign_in_to_gain_access_to_millions_of_quality_images)
    /**
     * Signed-out users get id 0 instead of the no-results text.
     */
    override val emptyViewTextId get() = if (isSignedIn()) R.string.no_results else 0
    override val showRefreshButton get() = true
    override val showSignInButton get() = true

    override val useCacheAsynchronously get() = true
    /**
     * Only the Illustration marketplace type asks for the contrast background.
     */
    override val useContrastColorBackground get() = currentType == "business/marketplace/search/Illustration"
    override val supportsShutterstock: Boolean
        get() = mediaPickingFlow != MediaPickingFlow.LIBRARY_LOGO && shutterstockEnabled()
    override val supportsChangingSearchType: Boolean
        get() = mediaPickingFlow != MediaPickingFlow.LIBRARY_LOGO && super<SearchOptions>.supportsChangingSearchType
    /**
     * A network refresh on first load happens if either parent asks for one.
     */
    override val doInitialRefreshFromNetwork: Boolean
        get() = super<HiltMediaPickerFragment>.doInitialRefreshFromNetwork || super<SearchOptions>.doInitialRefreshFromNetwork
    override val hostActivity: ComponentActivity?
        get() = activity

    /**
     * Search text takes precedence over the workspace. With a base key "k", the search "cats"
     * gives "k_cats". With no search and workspace "a-b", the result is "k_a b".
     */
    override val dataKey: String
        get() = super<SearchOptions>.dataKey + when {
            // Dashes in the workspace become spaces, so "a-b" contributes "_a b".
            currentSearch.isNotEmpty() -> "_$currentSearch"
            workspace.isNotEmpty() -> "_${workspace.replace('-', ' ')}"
            else -> ""
        }

    /**
     * Items ending in ".svg" (any case) are dropped only in the automation flow when SVG is
     * unsupported. A null collection, or items with a null url, pass through unchanged.
     */
    override fun setItems(collection: Collection<Media>?) {
        super.setItems(if (collection == null || !automationFlow || supportsSvg())
            collection
        else
            collection.filter { it.url?.endsWith(".svg", ignoreCase = true) != true }
        )

        // onItemsSet runs in the lifecycle scope after the list is set, so it stops when the
        // fragment's lifecycle ends.
        lifecycleScope.launchTask {
            onItemsSet()
        }
    }

    /**
     * Appended pages get the same SVG filter as setItems, so later pages follow the same rule as
     * the first.
     */
    override fun addItems(position: Int, items: Collection<Media>) {
        super.addItems(position, if (!automationFlow || supportsSvg())
            items
        else
            items.filter { it.url?.endsWith(".svg", ignoreCase = true) != true }
        )
    }

    /**
     * With no provider selected the cache is ignored and the list starts empty.
     */
    override fun getCachedItems(): List<Media> =
        if (currentProviders.isEmpty())
            emptyList()
        else
            Cache.mediaLists[dataKey]?.let { getUpdatedLicensesUseCase(it, BrandKitImage::class.java) } as? List<Media>
                    ?: super.getCachedItems()

    /**
     * On success with providers chosen, the use case fetches in the background and this callback
     * returns before finishFetching. Otherwise a successful refresh reloads the items, and a
     * failure shows an error only when nothing is on screen.
     */
    override fun fetchItems(refresh: Boolean) {
        searchWithOptions { success ->
            if (success && currentProviders.isNotEmpty()) {
                lifecycleScope.launch(backgroundDispatcher) {
                    searchOptionsUseCase.fetch(this@OnlinePhotoPicker, refresh)
                }
                return@searchWithOptions
            }
            if (success && refresh)
                refreshItems()
            else if (!success && isEmpty())
                showFetchError()
            finishFetching()
        }
    }

    /** Tablets show more, smaller cells, so they load larger pages. */
    fun shouldUseLargePages(): Boolean = isTablet

    /** An empty list whose first page failed is loaded once more. */
    fun isEmptyAndRequiresRetry(): Boolean = itemList.isEmpty() && !retried

    /**
     * retried is set before fetching, and nothing shown here resets it. The empty-list retry
     * therefore happens at most once per fragment instance.
     */
    fun retryLoad() {
        retried = true
        fetchItems(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleSearchOptionsOnCreate(savedInstanceState, arguments)

        // Saved state wins over the stored last search, which is kept per searchCategory so each
        // category remembers its own text.
        currentSearch = savedInstanceState?.getString("text")
                ?: userPrefs().prefString("prefsKeyLastSearchFor_$searchCategory")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key "text" matches the one read back in onCreate.
        outState.putString("text", currentSearch)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        imagePicker.imageList.royaltyFree.set(recyclerView)

        // Inside a drawer activity, the bottom navigation height is added to the existing padding
        // so the last rows can scroll clear of the bar.
        if (activity is DrawerActivity) {
            recyclerView.setBottomPadding(recyclerView.paddingBottom + dimenPx(R.dimen.bottom_navigation_height))
            recyclerView.embedBottomNavigationView()
        }

        // Sizes are fetched only when the repository has none yet, so later view creations reuse
        // them.
        if (sizeRepository.sizes.isEmpty()) {
            lifecycleScope.launchTask {
                sizeRepository.fetchSizes()
            }
        }
    }

    // A type below -4 shows the view that offers to search all images
    override fun getEmptyViewType(): Int {
        // Without search text or workspace, or with every provider selected and no cost filter,
        // the view counts as filtered only if owned media exist and no provider is chosen. Any
        // other combination counts as filtered.
        val filtered = if (currentSearch.isEmpty() && workspace.isEmpty()
                || currentProviders.size >= filterOptions.size && currentCosts.isEmpty())
            Cache.ownedMedia.isNotEmpty() && currentProviders.isEmpty()
        else
            true
        // A filtered view gives -5 and an unfiltered one -4. For example, search "cats" with one
        // provider out of three gives -5.
        return -4 - if (filtered) 1 else 0
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Media> {
        // Only types below -4, the -5 case above, get the clickable filtered-results holder.
        return if (viewType < -4)
            EmptyFilteredResultsViewHolder(v)
        else
            super.createViewHolder(v, viewType)
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser)
            // Each time the picker becomes visible it sends its current search, tagged with this
            // screen.
            Event("cmdNewSearchString", currentSearch, screen = screen).send()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4122 is the license payment request
        if (requestCode == 4122 && resultCode == okResultCode() && activity !is DrawerActivity)
            activity?.finish()
    }

    override fun onEventMainThread(event: Event) {
        // Both parents handle the event first; the cases below only add this picker's own
        // reactions.
        super<HiltMediaPickerFragment>.onEventMainThread(event)
        super<SearchOptions>.onEventMainThread(event)

        when (event.command) {
            "cmdNewSearchString" -> {
                // A zero number never changes the search. Otherwise the search changes only when
                // the list is empty, or when a forced type is set and the toolbar activity is at
                // its root.
                if (event.number != 0 && (isEmpty() || forcedType != null && toolbarActivity?.isAttachedToRoot() == true)) {
                    // An unchanged text is ignored unless the list is empty, so re-sending the
                    // same search does not reset filters.
                    if (isEmpty() || event.text != currentSearch) {
                        currentSearch = event.text!!

                        userPrefs().setPref("prefsKeyLastSearchFor_$searchCategory", currentSearch)

                        // Without a forced type the filters are cleared. With one, the root
                        // filters are shown for the new search, and only while the list is empty.
                        if (forcedType == null)
                            clearFilters()
                        else if (isEmpty())
                            showRootFilters(search = currentSearch)
                    }
                }
            }
            "cmdImagesCacheUpdated" -> {
                // Only a cache update for this picker's exact dataKey reloads it.
                if (event.text == dataKey)
                    refreshItems()
            }
            "cmdNotifyOwnedLicensesChanged" -> refreshItems()
            "cmdNotifyPaymentSuccessful" -> {
                // A payment refreshes the list only when its text appears in the server config's
                // role_based array under shutterstock models. A missing config or a missing array
                // means no refresh.
                if (Dorderio.serverConfig?.optJSONObject("shutterstock")?.optJSONObject("models")
                                ?.optJSONArray("role_based")
                                ?.contains(event.text) == true) {
                    refreshItems()
                }
            }
            "cmdMediaSelected" -> {
                // This applies only in a library flow under the Images screen, for image-options
                // events that carry media, and while the picker is shown.
                if (mediaPickingFlow.name.startsWith("LIBRARY") && parentScreenFragment?.screen == Screen.IMAGES
                        && event.flow == MediaPickingFlow.IMAGE_OPTIONS && event.media != null && isShownToUser()) {
                    // With items loaded, the selection is skipped unless this is page 1 and the
                    // parent pager is not on this screen.
                    if (!isEmpty()) {
                        if (pageIndex() != 1) return
                        val pager = getParentPager()
                        if (pager?.pages?.getOrNull(pager.page) == screen) return
                    }
                    val media = event.media!!
                    // An item that is not in the list gives position -1, so no view is passed and
                    // select runs without an anchor view.
                    val position = items.indexOfFirst { it == event.media }
                    select(media, if (position >= 0) recyclerView.findViewHolderForAdapterPosition(position)?.itemView else null, position)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Search-option entries get view type 0; every other item keeps the parent's type.
        return if (handleSearchOptionsViewType(items[position])) 0 else super.getItemViewType(position)
    }

    override fun select(item: Media, v: View?, position: Int) {
        // View type 11 is still handled below when selecting directly
        if (pickerConfig.selectDirectly && position >= 0 && getItemViewType(position) != 11) {
            super.select(item, v, position)
            return
        }
        // Captured before the checks below; a later re-entry through the license dialog recomputes
        // them.
        val needsPurchase = !item.includedInSubscription
        val pickingForEditor = isPickingForEditor
        val fragmentRef = WeakReference(this)

        // Requires purchase data, and either a paid item or a library flow other than the logo
        // flow.
        fun canAddToAssets(): Boolean = item.purchaseJson != null && (item.paid
                || mediaPickingFlow.name.startsWith("LIBRARY") && mediaPickingFlow != MediaPickingFlow.LIBRARY_LOGO)

        fun addToAssets(onAdded: (BrandKitContent) -> Unit = { hideProgress() }) {
            showProgress(R.string.processing)
            // Logo and icon flows add an icon. Outside the Images screen an image is added. Under
            // Images the type is left null.
            val type = if (mediaPickingFlow == MediaPickingFlow.LIBRARY_LOGO || mediaPickingFlow == MediaPickingFlow.LIBRARY_ICON)
                BrandKitAssetType.ICON
            else if (parentScreenFragment?.screen != Screen.IMAGES)
                BrandKitAssetType.IMAGE
            else
                null
            activity?.addMediaToBrandKit(
                    item.joPurchase,
                    thumbSize = item.thumbSize,
                    contentType = item.contentType,
                    brandKitContext = brandKitContext,
                    assetType = type
            ) { asset ->
                fragmentRef.get()?.let { picker ->
                    picker.hideProgress()
                    // The progress is hidden and onAdded runs only if the fragment still exists
                    // and an asset came back. The default onAdded hides progress a second time.
                    asset?.let(onAdded)
                }
            }
        }

        fun createVideo() = createVideoForPicker(item, fragmentRef, this)

        // Existing assets go straight to the parent when picking assets only, outside the Images
        // screen, or when removing backgrounds.
        if (item.asset != null) {
            if (isAssetPickingOnly() || parentScreenFragment?.screen != Screen.IMAGES
                    || mediaPickingFlow == MediaPickingFlow.REMOVE_BACKGROUND) {
                super.select(item, v, position)
                return
            }
        }

        // Search-option items are handled by the parent and stop here.
        if (handleSearchOptionsViewType(item, needsPurchase)) {
            super.select(item, v, position)
            return
        }

        // The Shutterstock license has to be accepted again after it was updated
        if (item.paid && item.provider == "sstk" && userPrefs().prefLong("prefsKeyTimeAcceptedShutterstockLicense")
                <= userPrefs().prefLong("prefsKeyShutterstockLicenseLastUpdated")) {
            // The time is taken when the dialog is built and stored on accept. Once it is later
            // than the last license update, the check above passes.
            val timeShownLicense = System.currentTimeMillis()
            createAlertDialogWithInit {
                val textView = inflateView(R.layout.dialog_text) as TextView
                textView.text = resFormat(
                        R.string.you_can_use_all_shutterstock_imagery_in_s1_etc_accept_s2,
                        Constants.productName,
                        defaultPrefs().getString("prefsKeyShutterstockLicenseUrl", Constants.shutterstockLicenseUrl)!!
                ).toSpannedHtml()!!
                SelectableLinkMovementMethod.applyTo(this@OnlinePhotoPicker, textView)
                customView = textView
                positiveButton(R.string.accept_license) {
                    userPrefs().edit().putLong("prefsKeyTimeAcceptedShutterstockLicense", timeShownLicense).apply()
                    // After accepting, select runs again from the start so the remaining checks
                    // apply to the same item.
                    select(item, v, position)
                }
                cancelButton { }
            }.showCompat()
            return
        }

        // Paid items outside the subscription open the payment screen, unless picking for the
        // editor. The result code 4122 comes back to onActivityResult.
        if (needsPurchase && !pickingForEditor && item.paid) {
            trackSelection(item)
            // The transition name joins dataKey and position, for example "k_cats_3".
            val transitionName = "${dataKey}_$position"
            val intent = activity?.newIntent(
                    MediaLicensePaymentActivity::class.java,
                    "item" to item.toJsonString(),
                    "text" to currentQuery(),
                    "argBrandKitContext" to (brandKitContext?.ordinal ?: -1),
                    "argMediaPickingFlow" to mediaPickingFlow.name,
                    "argTransitionName" to transitionName
            ) ?: return
            startActivityForResult(intent, 4122, null)
            return
        }

        // Items that can be added go straight into assets when picking assets only or when outside
        // the Images screen; otherwise they fall through to the popup.
        if (!pickingForEditor && canAddToAssets()) {
            if (isAssetPickingOnly() || parentScreenFragment?.screen != Screen.IMAGES) {
                trackSelection(item)
                addToAssets()
                return
            }
        }

        // The popup is offered only outside the editor and without a workspace, for assets,
        // addable items or calls without a list position, and never in the background-removal
        // flow.
        if (!pickingForEditor && workspace.isEmpty() && (item.asset != null || canAddToAssets() || position < 0)
                && mediaPickingFlow != MediaPickingFlow.REMOVE_BACKGROUND) {
            val activity = activity ?: return
            // Without a tapped view the main add button anchors the popup, and with neither
            // nothing is shown.
            val anchor = v ?: activity.findViewById<View>(R.id.bAddMain) ?: return
            val popup = AnchoredPopupMenu(activity, anchor, Gravity.BOTTOM or Gravity.END)
            popup.withTitles(
                    R.id.create_design to R.string.create_design_from_this_image,
                    R.id.create_slideshow to R.string.create_slideshow,
                    R.id.add_to_brand_kit to R.string.add_image_to_my_assets,
                    R.id.remove_background to R.string.remove_image_background
            ).inflate(R.menu.online_image)

            // Lite mode removes the create-design entry. Otherwise the entry is registered with
            // discoverImages.
            if (!isLiteMode())
                discoverImages.button.createDesign.set(popup.menu.findItem(R.id.create_design))
            else
                popup.menu.removeItem(R.id.create_design)

            // The slideshow entry exists only when video is supported, and outside lite mode its
            // title gets a beta suffix.
            if (supportsVideo()) {
                val menuItem = popup.menu.findItem(R.id.create_slideshow)
                if (!isLiteMode())
                    menuItem.title = "${menuItem.title} ${resString(R.string.beta)}"
                discoverImages.button.createSlideshow.set(menuItem)
            } else
                popup.menu.removeItem(R.id.create_slideshow)

            // Brand-kit adding is offered only for existing assets or items that canAddToAssets
            // allows.
            if (item.asset == null && !canAddToAssets())
                popup.menu.removeItem(R.id.add_to_brand_kit)
            else
                discoverImages.button.addToBrandKit.set(popup.menu.findItem(R.id.add_to_brand_kit))

            // Background removal needs both support for it and a non-lite mode.
            if (supportsRemoveBackground() && !isLiteMode())
                discoverImages.button.removeBackground.set(popup.menu.findItem(R.id.remove_background))
            else
                popup.menu.removeItem(R.id.remove_background)

            // Every menu choice first records the selection, then runs the chosen action.
            popup.setOnMenuItemClickListener { menuItem ->
                trackSelection(item)
                when (menuItem.itemId) {
                    R.id.add_to_brand_kit ->
                        if (item.asset == null && item.purchaseJson != null)
                            addToAssets()
                        else
                            super.select(item, v, position)
                    R.id.create_design -> createDesignFromImage(designRepository, sizeRepository, item, false)
                    R.id.create_slideshow ->
                        if (item.purchaseJson != null && item.paid)
                            addToAssets { fragmentRef.get()?.let { createVideo() } }
                        else
                            createVideo()
                    R.id.remove_background -> createDesignFromImage(designRepository, sizeRepository, item, true)
                }
                true
            }
            popup.show()
            return
        }

        // Anything not handled above gets the parent's default selection.
        super.select(item, v, position)
    }

    private inner class EmptyFilteredResultsViewHolder(v: View) : EmptyViewHolder(v) {
        init {
            // The ripple background shows that the empty view can be tapped.
            v.background = v.context.drawableFromAttr(android.R.attr.selectableItemBackground)
            v.setOnClickListener(OnlinePhotoPickerClickListener())
        }

        override fun bindEmptyText() {
            // The second phrase is wrapped in a font tag with the accent color's hex value and
            // rendered as HTML, so only that phrase is colored.
            containerView.text = "${resString(R.string.nothing_found)} <font color='${colorHex(this@OnlinePhotoPicker.accentColor)}'>${resString(R.string.try_searching_all_images)}</font>".toSpannedHtml()
        }
    }
}
