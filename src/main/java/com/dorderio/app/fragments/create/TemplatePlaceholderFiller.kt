package com.dorderio.app.fragments.create

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.TemplateAutomationActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.Size
import com.dorderio.app.model.TemplateAssetType
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.utilities.pingUrl
import com.dorderio.core.base.Pager
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

/** The name [com.dorderio.app.Screen] gives the page of a placeholder group. */
typealias TemplatePlaceholderFillerFragment = TemplatePlaceholderFiller

/**
 * One page of the template automation: the placeholders of one group ([TemplateAutomationActivity.groups] at the
 * page's index) for the user to fill, texts in fields and pictures picked in [PhotoPickerActivity].
 */
class TemplatePlaceholderFiller : RecyclerScreenFragment<TemplatePlaceholder>() {
    override val screen = Screen.TEMPLATE_PLACEHOLDER_FILLER

    private val automation: TemplateAutomationActivity? get() = activity as? TemplateAutomationActivity

    val placeholders: List<TemplatePlaceholder> get() = itemList
    val templateId: Long get() = automation?.templateId ?: -1L
    val pager: Pager? get() = getParentPager()

    /** Links of pictures just picked; a failed load of one is tried again once it answers. */
    val retryUris: MutableSet<String> = HashSet()

    /** Links of pictures that may still be generated; they are pinged before they are loaded. */
    val pendingUrls: MutableSet<String> = HashSet()

    /** The positions of the pictures selected. */
    val selected: MutableSet<Int> = HashSet()
    val selectedPositions: Set<Int> get() = selected

    /** The placeholder whose picture is being picked, or -1. */
    private var pickingPosition = -1

    override fun refreshFromNetwork() {
        setItems(automation?.groupOfPage(pageIndex())?.entries)
        onRefreshFinished()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** Pictures two a row; texts and section titles take a row each ([TemplateSpanSizeLookup]). */
    override val spanCount: Int get() = 2

    override fun refreshLayoutManager() {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount).also { it.spanSizeLookup = TemplateSpanSizeLookup(this) }
    }

    override fun getItemViewType(position: Int): Int = itemList[position].config.type.ordinal

    override fun getItemLayoutId(viewType: Int): Int = when (TemplateAssetType.values()[viewType]) {
        TemplateAssetType.IMAGE, TemplateAssetType.LOGO, TemplateAssetType.ICON -> R.layout.item_placeholder_image
        TemplateAssetType.TEXT, TemplateAssetType.SECTION -> R.layout.item_placeholder_text
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<TemplatePlaceholder> =
        when (TemplateAssetType.values()[viewType]) {
            TemplateAssetType.IMAGE, TemplateAssetType.LOGO, TemplateAssetType.ICON -> ImagePlaceholderViewHolder(this, v)
            TemplateAssetType.TEXT, TemplateAssetType.SECTION -> TextPlaceholderViewHolder(this, v)
        }

    fun notifyItemChanged(position: Int) = updateItem(position)

    /** [size] fitted into the width of the list less [paddingX] on each side. */
    fun fitSize(size: Size, paddingX: Int): Size {
        val width = recyclerView.width - 2 * paddingX
        return if (width <= 0 || size.width <= 0) size else Size(width, width * size.height / size.width)
    }

    /**
     * Lets the user pick the picture of the empty placeholder at [position]; the pictures of the MLS listing picked
     * in the automation ("argMlsImages") are offered first.
     */
    fun showPlaceholderMenu(view: View, position: Int) {
        pickingPosition = position
        view.context.newIntent<PhotoPickerActivity>("argMediaPickingFlow" to MediaPickingFlow.ADD_IMAGE.name)
            ?.apply { arguments?.getString("argMlsImages")?.let { putExtra("argMlsImages", it) } }
            ?.let { startActivity(it) }
    }

    fun onEventMainThread(event: Event) {
        if (event.type != "cmdMediaSelected" || event.tagEnum != MediaPickingFlow.ADD_IMAGE) return
        val item = itemList.getOrNull(pickingPosition) ?: return
        val media = event.mediaValue ?: return
        item.value = media.url
        item.extra = media.thumbUrl
        listOfNotNull(media.url, media.thumbUrl).forEach {
            retryUris += it
            pendingUrls += it
        }
        notifyItemChanged(pickingPosition)
        pickingPosition = -1
    }

    /** A placeholder that can be selected. */
    open class PlaceholderView(val filler: TemplatePlaceholderFiller, v: View) : RecyclerViewHolder<TemplatePlaceholder>(filler, v) {
        val label: TextView by lazy(LazyThreadSafetyMode.NONE) { PlaceholderViewFirstItemLookup(this, R.id.tvLabel)() as TextView }

        fun setItemSelected(selected: Boolean) {
            itemView.isActivated = selected
        }

        override fun bind(position: Int, item: TemplatePlaceholder) {
            label.text = item.config.label
            setItemSelected(position in filler.selectedPositions)
        }
    }

    /** A picture placeholder: empty, it offers the pickers; filled, it is selected by a tap and cleared by its button. */
    class ImagePlaceholderViewHolder(filler: TemplatePlaceholderFiller, v: View) : PlaceholderView(filler, v) {
        companion object {
            /** The tag of the picture loads of [holder], so that they can be told apart. */
            fun placeholderTag(holder: ImagePlaceholderViewHolder): String = "placeholder_${System.identityHashCode(holder)}"
        }

        val imageView: ImageView by lazy(LazyThreadSafetyMode.NONE) { ImagePlaceholderItemLookup(this, R.id.ivImage)() as ImageView }
        private val bCancel: View by lazy(LazyThreadSafetyMode.NONE) { PlaceholderViewSecondItemLookup(this, R.id.bCancel)() }

        override fun bind(position: Int, item: TemplatePlaceholder) {
            super.bind(position, item)
            val empty = item.value == null && item.extra == null
            bCancel.visibility = if (empty) View.GONE else View.VISIBLE
            bCancel.setOnClickListener { PlaceholderCancelUpload(filler, this)(position) }
            itemView.setOnClickListener {
                if (empty) PlaceholderCancelUpload(filler, this)(position)
                else PlaceholderSelectionToggle(filler, this)(position)
            }
            if (empty) {
                imageView.setImageResource(R.drawable.image_placeholder)
                return
            }
            val bestVersion = item.deferredMedia?.getBestThumbVersion(null as Size?)
            val uri = item.extra ?: item.value!!
            when {
                bestVersion != null -> ImagePlaceholderBindLambda(bestVersion, filler, this, FitCenterCrop, item, position)()
                // A picture that may still be generated is loaded once its link answers.
                uri in filler.pendingUrls -> filler.lifecycleScope.launch {
                    ImagePlaceholderPingCheck(position, uri, this@ImagePlaceholderViewHolder, FitCenterCrop, filler)(this@ImagePlaceholderViewHolder, pingUrl(uri))
                }
                else -> loadImage(uri, imageView, progress = null, tag = placeholderTag(this), modification = FitCenterCrop,
                    callback = BindImageLoadCallback(filler, uri, position, item, this, FitCenterCrop))
            }
        }

        /** Shows the placeholder at [position] anew, now that its picture answers. */
        fun bindImageLoadState(position: Int) = filler.notifyItemChanged(position)

        /** Loads the original picture when the one shown can't be reached. */
        fun bindImageFallback(position: Int, fix: (Recycler<TemplatePlaceholder>, RequestCreator) -> Unit) {
            val item = filler.itemList.getOrNull(position) ?: return
            loadImage(item.value, imageView, progress = null, tag = placeholderTag(this), modification = fix,
                callback = ImagePlaceholderFallbackResult(item, this, filler, position))
        }
    }

    /** A text placeholder (or a section's title), edited in place. */
    class TextPlaceholderViewHolder(filler: TemplatePlaceholderFiller, v: View) : PlaceholderView(filler, v) {
        private val etValue: EditText by lazy(LazyThreadSafetyMode.NONE) { ColorPlaceholderBindLambda(this, R.id.etValue)() as EditText }
        private var bound: TemplatePlaceholder? = null

        init {
            etValue.doAfterTextChanged { text -> bound?.value = text?.toString()?.ifEmpty { null } }
        }

        override fun bind(position: Int, item: TemplatePlaceholder) {
            super.bind(position, item)
            bound = null
            etValue.visibility = if (item.config.type == TemplateAssetType.SECTION) View.GONE else View.VISIBLE
            etValue.filters = item.config.maxLength?.let { arrayOf(InputFilter.LengthFilter(it)) } ?: emptyArray()
            etValue.setText(item.value)
            bound = item
        }
    }
}

/** Loads what stands in a placeholder when its first picture failed. */
object PlaceholderImageLoader {
    /** Loads the thumbnail of [item] when it is remote; otherwise, or when that fails too, clears the placeholder. */
    fun loadImageIfRemote(item: TemplatePlaceholder, holder: RecyclerViewHolder<TemplatePlaceholder>, filler: TemplatePlaceholderFiller, position: Int) {
        val imageView = (holder as? TemplatePlaceholderFiller.ImagePlaceholderViewHolder)?.imageView
        val thumb = item.extra
        if (imageView != null && thumb != null && thumb.startsWith("http", true))
            holder.loadImage(thumb, imageView, progress = null, callback = BindImageLoadFailed(item, filler, position))
        else {
            item.reset()
            filler.notifyItemChanged(position)
        }
    }
}
