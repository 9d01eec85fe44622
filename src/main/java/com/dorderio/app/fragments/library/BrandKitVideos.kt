package com.dorderio.app.fragments.library

import android.view.View
import android.widget.ImageView
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.VideoPickerActivity
import com.dorderio.app.model.BrandKitVideo
import com.dorderio.app.model.Media
import com.dorderio.app.model.cachedVideos
import com.dorderio.app.network.VideoUploadService
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * The videos of the brand kit, per folder, each shown by its thumbnail; a video picked in the video picker is
 * added to the open folder.
 */
class BrandKitVideos : BrandKitElements<BrandKitVideo>() {

    override val screen = Screen.BRAND_KIT_VIDEOS

    override val type: BrandKitAssetType get() = BrandKitAssetType.VIDEO

    override val mediaPickingFlows: List<MediaPickingFlow> get() = listOf(MediaPickingFlow.LIBRARY_VIDEO)

    override fun itemFromJson(joItem: JSONObject) = BrandKitVideo(joItem)

    override fun newItem(type: String) = BrandKitVideo()

    override fun copyItem(item: BrandKitVideo) = item.copy()

    override fun getFolderItems(folderId: Long): List<BrandKitVideo>? = cachedVideos(brandKitContext)[folderId]

    override fun setFolderItems(folderId: Long, value: List<BrandKitVideo>?) {
        if (value != null)
            cachedVideos(brandKitContext)[folderId] = value.toMutableList()
    }

    /** The folder that a video picked now goes into. */
    fun selectedFolderId(): Long = currentFolderId()

    /** Videos are picked in the video picker, for this brand kit and its open folder. */
    override fun openPhotoPicker(type: String, elementType: BrandKitAssetType) {
        if (checkAccess())
            newIntent<VideoPickerActivity>(
                "argMediaPickingFlow" to MediaPickingFlow.LIBRARY_VIDEO.name,
                "argBrandKitContext" to brandKitContext.ordinal,
                "argFolderId" to currentFolderId()
            )?.let { startActivity(it) }
    }

    /**
     * A picked video goes to the upload service: it uploads one from the device first, then adds it to the open folder
     * of this brand kit, and the list shows it once told so ("cmdBrandKitItemsUpdated").
     */
    override fun onPhotoUploaded(photo: Media, mediaPickingFlow: MediaPickingFlow) {
        val context = context ?: return
        context.startServiceCompat(context.newIntent<VideoUploadService>(
            "item" to (photo.url ?: photo.fileUrl),
            "argBrandKitContext" to brandKitContext.ordinal,
            "argFolderId" to currentFolderId()
        ))
    }

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType >= 0) R.layout.item_brand_kit_logo else super.getItemLayoutId(viewType)

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitVideo> =
        if (viewType >= 0) ViewHolder(v) else super.createViewHolder(v, viewType)

    /** A video, shown by its thumbnail. */
    inner class ViewHolder(v: View) : NamedElementViewHolder(v) {
        private val ivImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { VideoImageLookup(this, R.id.ivImage)() as ImageView }

        override fun bind(position: Int, item: BrandKitVideo) {
            super.bind(position, item)
            loadImage(item.thumb, ivImage)
        }
    }
}
