/*
 * Lists a brand kit's images in a staggered grid, lets the user add images through the photo
 * picker and makes transparent-background copies through a remote service. Each item view loads
 * its thumbnail sized from the stored image size. While an image is still generating, the view
 * pings its link until the image loads or the holder is rebound elsewhere. The media picking flow
 * read in onCreate decides which flow the picker opens with, whether designing from an item is
 * offered and which flow selection passes on. Uploads and background-removal results both enter
 * the list through add, which also redraws the add tile.
 */
package com.dorderio.app.fragments.library

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.model.cachedImages
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.getBackgroundRemoverEndpoint
import com.dorderio.app.utilities.hasBackgroundRemover
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.pingForLinkThatIsGenerating
import com.dorderio.app.utilities.pingForLinkWithResult
import com.dorderio.app.utilities.resizeToSize
import com.dorderio.app.utilities.toJsonRequestBody
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getString2
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.bind
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.resizeToFit
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.launch
import org.json.JSONObject

class BrandKitImages : BrandKitElements<BrandKitImage>() {
    override val screen = Screen.BRAND_KIT_IMAGES

    override val mediaPickingFlows = listOf(MediaPickingFlow.LIBRARY_IMAGE, MediaPickingFlow.LIBRARY_BACKGROUND)

    /**
     * Stays LIBRARY_IMAGE unless onCreate finds a flow name in the arguments.
     */
    private var flow = MediaPickingFlow.LIBRARY_IMAGE

    /**
     * View type 0 is an image item and 1 the add tile. Image items get the edit layout only when
     * the kit is editable and in an editor context, while the add tile needs only the editor
     * context. Other types go to the base class.
     */
    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        0 -> if (isEditable && brandKitContext.isEditor())
            R.layout.item_brand_kit_image_edit
        else
            R.layout.item_brand_kit_image
        1 -> if (brandKitContext.isEditor())
            R.layout.item_brand_kit_image_add_edit
        else
            R.layout.item_brand_kit_image_add
        else -> super.getItemLayoutId(viewType)
    }

    override val useStaggeredGrid: Boolean
        get() = true

    private inner class ViewHolder(v: View) : NamedElementViewHolder(v) {
        private val ivImage: ImageView by bind(R.id.ivImage)

        /**
         * Worked once per holder: 8 dp in an editor context, 4 dp otherwise.
         */
        private val horizontalPadding = dpToPx(if (brandKitContext.isEditor()) 8 else 4)

        override fun bind(position: Int, item: BrandKitImage) {
            super.bind(position, item)

            val horizontalPadding = horizontalPadding

            onLaidOut(position) {
                // When both stored dimensions are positive, the image is resized to that size and
                // is kept whole unless it is still generating. When either dimension is 0, as
                // before a first successful load, it is resized to fit instead.
                val modification: Recycler<BrandKitImage>.(RequestCreator) -> Unit = {
                    if (item.size.width > 0.0F && item.size.height > 0.0F)
                        it.resizeToSize(item.size, this, keepFullImage = !item.isGenerating, horizontalPadding = horizontalPadding)
                    else
                        it.resizeToFit(this, horizontalPadding = horizontalPadding)
                }

                // A successful load stores the drawable's intrinsic size so later binds can size
                // the cell up front. A failed load starts pinging only for a generating item whose
                // holder still shows the same position. Pinging stops once the fragment's view is
                // gone or the holder moves.
                loadImage(item.thumbUrl, ivImage, caller = this, modification = modification, callback = { success ->
                    if (success) {
                        item.size = Size(ivImage.drawable.intrinsicWidth, ivImage.drawable.intrinsicHeight)
                        item.isGenerating = false
                    } else if (item.isGenerating && position == itemPosition) {
                        // The image is still being generated, so keep pinging until it is available
                        pingForLinkWithResult(item.thumbUrl, this, condition = {
                            recycler?.fragment?.let { fragment -> fragment.hasActiveView && position == itemPosition } ?: false
                        }, completion = { pingSuccess ->
                            item.isGenerating = false

                            if (position == itemPosition && pingSuccess)
                                loadImage(item.thumbUrl, ivImage, caller = this, modification = modification, callback = { successAfterPing ->
                                    if (successAfterPing) {
                                        // The completion clears isGenerating even when the ping
                                        // failed, but it reloads only if the holder still shows
                                        // this position.
                                        item.size = Size(ivImage.drawable.intrinsicWidth, ivImage.drawable.intrinsicHeight)
                                        item.isGenerating = false
                                    }
                                })
                        })
                    }
                })
            }
        }
    }

    private inner class ClickableViewHolder(v: View) : SimpleViewHolder(v) {
        init {
            // The whole tile opens the photo picker, not just a button inside it.
            v.setOnClickListener(::onViewClicked)
        }

        private fun onViewClicked(view: View) {
            openPhotoPicker()
        }

        // The add tile tells that uploaded images will be listed only while none are.
        override fun bindRow(adapterPosition: Int) {
            itemView.findViewById<View>(R.id.tvEmpty).visibility = if (isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** The add tile above is shown anew too, for it tells of an empty kit. */
    override fun add(item: BrandKitImage) {
        super.add(item)
        notifyAdapterItemChanged(0)
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitImage> = when (viewType) {
        0 -> ViewHolder(v)
        else -> super.createViewHolder(v, viewType)
    }

    // View types below -4 belong to the brand kit empty item, which opens the photo picker when tapped
    override fun createAdapterHolder(v: View, viewType: Int): SimpleViewHolder = when {
        viewType < -4 -> ClickableViewHolder(v)
        else -> super.createAdapterHolder(v, viewType)
    }

    override val type: BrandKitAssetType
        get() = BrandKitAssetType.IMAGE

    override val itemsOffset: Int
        get() = 0

    /**
     * Gives -5 when the image-specific empty layout is used and -4 otherwise.
     */
    override fun gridOffset(): Int =
        -4 - (if (emptyItemLayoutId == R.layout.item_brand_kit_image_empty) 1 else 0)

    /**
     * A visible fragment with a search query gets the generic empty item, so a search with no hits
     * shows no add prompt. A kit that is not editable always gets the generic one.
     */
    override val emptyItemLayoutId: Int
        get() = if (isEditable && (!userVisibleHint || searchQuery.isEmpty()))
            R.layout.item_brand_kit_image_empty
        else
            R.layout.item_empty

    override fun copyItem(item: BrandKitImage): BrandKitImage = item.clone()

    override fun newItem(type: String): BrandKitImage = BrandKitImage(type)

    override fun itemFromJson(joItem: JSONObject): BrandKitImage = BrandKitImage(joItem)

    /**
     * Looks up the image cache of the current brand kit context by folder id; a miss gives null.
     */
    override fun getCachedItems(folderId: Long): List<BrandKitImage>? = cachedImages(brandKitContext)[folderId]

    override fun cacheItems(folderId: Long, value: List<BrandKitImage>?) {
        // A null value leaves any cached list in place. Otherwise a mutable copy is stored.
        if (value != null)
            cachedImages(brandKitContext)[folderId] = value.toMutableList()
    }

    /**
     * Offered only for an item with a url that does not end in _bgr.png, in an editable kit, with
     * a background remover available. The config's element object must also allow it for this
     * image type. A missing flag counts as true, but a missing config or element object gives
     * false.
     */
    override val BrandKitImage.offerBackgroundRemoval: Boolean
        get() = url?.let {
            !it.endsWith("_bgr.png") && isEditable &&
                    hasBackgroundRemover() && Dorderio.config?.let { config ->
                config.optJSONObject("element")?.optBoolean("${imageType.toKey()}.remove_background", true)
            } == true
        } ?: false

    override fun openPhotoPicker(type: String, elementType: BrandKitAssetType) {
        // Nothing opens unless requestPermission returns true. A flow outside mediaPickingFlows
        // falls back to LIBRARY_IMAGE, and the "item" extra carries the element type's add action
        // name.
        if (requestPermission()) {
            newIntent<PhotoPickerActivity>(
                "argMediaPickingFlow" to (flow.takeIf { it in mediaPickingFlows } ?: MediaPickingFlow.LIBRARY_IMAGE).name,
                "argBrandKitContext" to brandKitContext.ordinal,
                "item" to elementType.addActionName
            )?.let { startActivity(it) }
        }
    }

    /**
     * The same answer holds for every item: true only in the library image flow and outside the
     * company flow.
     */
    override val BrandKitImage.offerCreatingDesign: Boolean
        get() = flow == MediaPickingFlow.LIBRARY_IMAGE && !isCompanyFlow()

    override fun removeBackground(item: BrandKitImage) {
        toolbarActivity?.showSnackbar(R.string.this_may_take_a_while, color = resolveColor(R.color.gray_themed))

        pb?.isIndeterminate = true
        mediaSelectionProgressBar?.visibility = View.VISIBLE

        // Posts the item's url, which must be non-null, with the authorization header. The
        // response's expected_output is the link to ping for the result.
        FirestarterK<JSONObject>(
            lifecycleScope,
            endpoint = getBackgroundRemoverEndpoint(),
            body = JSONObject().put("image", item.url!!).toJsonRequestBody(),
            cookies = { header("Authorization", AppConfig.authorization()) },
            completion = { result ->
                val url = result.data?.optStringOrNull("expected_output")

                if (url != null) {
                    // Pings while the view is active. On success the new image copies the
                    // original's size, tags and type, and points at the returned url.
                    pingForLinkThatIsGenerating(
                        url,
                        this,
                        90,
                        keepPinging = { hasActiveView },
                        completion = { success ->
                            mediaSelectionProgressBar?.visibility = View.GONE

                            if (success)
                                add(BrandKitImage(), asset = {
                                    size.width = item.size.width
                                    size.height = item.size.height
                                }, options = {
                                    val desc = getString2(R.string.transparent_background)

                                    description = when {
                                        // Example: a description ending in the
                                        // transparent-background text is kept as it is, so
                                        // repeated removals do not stack suffixes. "Logo" becomes
                                        // "Logo - " followed by that text, and a null or empty
                                        // description gives the text alone.
                                        item.description?.endsWith(desc) == true -> item.description!!
                                        !item.description.isNullOrEmpty() -> "${item.description} - $desc"
                                        else -> desc
                                    }

                                    tags = item.tags

                                    type = item.type
                                    this.url = url
                                })
                            else
                                showError(true)
                        })
                } else {
                    // A response without expected_output ends the progress display at once and
                    // shows the error.
                    mediaSelectionProgressBar?.visibility = View.GONE
                    showError(true)
                }
            }
        )
    }

    override fun onItemSelected(item: BrandKitImage) {
        // Selection carries the current flow, so the same item can be used as an image or as a
        // background.
        selectItem(item, flow)
    }

    override fun onPhotoUploaded(photo: Media, mediaPickingFlow: MediaPickingFlow) {
        // The upload's flow sets the new item's type: BACKGROUND for the background flow, IMAGE
        // for any other flow. Only the url is copied from the uploaded media.
        add(
            BrandKitImage(),
            options = {
                imageType = if (mediaPickingFlow == MediaPickingFlow.LIBRARY_BACKGROUND)
                    BrandKitImage.Type.BACKGROUND
                else
                    BrandKitImage.Type.IMAGE

                this.url = photo.url
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (argumentsInstance.containsKey("argMediaPickingFlow"))
            // valueOf throws on a name that is not a MediaPickingFlow constant, so the argument
            // must hold an exact enum name.
            flow = MediaPickingFlow.valueOf(argumentsInstance.getString("argMediaPickingFlow")!!)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // Runs in the app-wide scope on the background dispatcher rather than in this fragment's
        // lifecycle scope.
        Dorderio.appScope.launch(backgroundDispatcher) { Dorderio.repository.refresh() }

        // A one-shot action that opens the picker straight into AI image adding.
        if (arguments?.getString("argAction") == "cmdTryAiImage") {
            if (requestPermission()) {
                newIntent<PhotoPickerActivity>(
                    "argMediaPickingFlow" to "LIBRARY_IMAGE",
                    "argBrandKitContext" to brandKitContext.ordinal,
                    "item" to "ADD_AI"
                )?.let { startActivity(it) }
            }

            // The action is removed even when permission was refused, so recreating the view does
            // not fire it again.
            arguments?.remove("argAction")
        }
    }
}
