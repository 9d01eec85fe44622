/*
 * Shows the editor's layers as a list, top layer first, and keeps each row's thumbnail in step
 * with the editor's web view. EventBus events, received between onStart and onStop, either replace
 * the whole list or set one layer's thumbUrl and rebind its row. Binding a row launches image
 * loading in the fragment's lifecycle scope. bindImageThumbnail decodes a drawn thumbnail string,
 * saves it as a PNG under FILES_DIRECTORY, and shows it from that file, or shows a placeholder
 * when it cannot be decoded. Tapping a row, or pressing Done in a text layer, sends a call back to
 * the editor.
 */
package com.dorderio.app.fragments.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.activity.main.designCall
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.core.base.FILES_DIRECTORY
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.useSuspending
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import de.greenrobot.event.EventBus
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The layers of the design in the editor, top one first: each shows its thumbnail (drawn by the editor and sent as
 * "cmdShowThumbnail", or loaded from its address), a text element its text to edit in place. A layer tapped is
 * selected in the editor; the list follows "cmdShowLayers".
 */
class Layers : RecyclerScreenFragment<EditorElement>() {

    override val screen = Screen.LAYERS

    /**
     * Null when the fragment is not attached to a DesignEditorActivity, so every call made through
     * it is skipped.
     */
    private val editor: DesignEditorActivity? get() = activity as? DesignEditorActivity

    override fun getItemLayoutId(viewType: Int) = R.layout.item_layer

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<EditorElement> = ViewHolder(v)

    /**
     * The editor's list is reversed so the top layer comes first, the same order that
     * "cmdShowLayers" uses.
     */
    override fun refreshFromNetwork() = setItems(editor?.layerElements?.reversed())

    override fun onStart() {
        super.onStart()
        // The check prevents a second registration, because EventBus throws when a subscriber that
        // is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop keeps events from reaching a stopped fragment.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * By EventBus's naming rule, a method called onEventMainThread receives each posted Event on
     * the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun onEventMainThread(event: Event) {
        // For "cmdShowLayers", obj2 must be a List, or the event is ignored. For
        // "cmdShowThumbnail", stringValue holds the layer id and string holds the thumbnail.
        when (event.command) {
            "cmdShowLayers" -> (event.obj2 as? List<EditorElement>)?.let { setItems(it.reversed()) }
            "cmdShowThumbnail" -> {
                // If no layer has that id, indexOfFirst returns -1, getOrNull returns null, and
                // the event is dropped.
                val position = itemList.indexOfFirst { it.id == event.stringValue }
                val item = itemList.getOrNull(position) ?: return
                item.thumbUrl = event.string
                notifyThumbnailChanged(position, item)
            }
        }
    }

    override fun onItemClick(v: View, position: Int) {
        val item = itemList.getOrNull(position) ?: return
        // The editor is asked to select the tapped layer by its id.
        editor?.editorWebView?.designCall("select", item.id)
    }

    /** Binds anew the layer at [position], whose thumbnail changed. */
    fun notifyThumbnailChanged(position: Int, item: EditorElement) {
        // The row is rebound only if the same item is still at that index; a list replaced in the
        // meantime makes this a no-op.
        if (itemList.getOrNull(position) == item) adapter?.notifyItemChanged(toAdapterPosition(position))
    }

    /** Shows the decoded thumbnail [bitmap] of the layer, or its placeholder when it could not be decoded. */
    fun bindImageResult(position: Int, holder: ViewHolder, bitmap: Bitmap?, item: EditorElement, file: File) {
        // The holder may have been rebound to another row while the bitmap was decoding, so a
        // result for an old position is dropped.
        if (position != holder.bindingAdapterPosition) return
        if (bitmap == null) holder.showPlaceholder(position, item) else holder.showImage(position, item, file)
    }

    fun opacityOf(item: EditorElement): Float = item.opacity

    fun rotationOf(item: EditorElement): Float = item.rotation

    fun ImageView.cancelLoad() = Picasso.get().cancelRequest(this)

    fun loadImage(url: String, target: ImageView, scope: CoroutineScope, modification: Recycler<EditorElement>.(RequestCreator) -> Unit, onResult: (Boolean) -> Unit) {
        // This is true when the scope has no Job (null != false) or when its Job is still active,
        // and false only for a Job that is no longer active.
        if (scope.coroutineContext[kotlinx.coroutines.Job]?.isActive != false)
            loadImage(url, target, null, null, this, modification) { success -> onResult(success) }
    }

    inner class ViewHolder(view: View) : RecyclerViewHolder<EditorElement>(this@Layers, view) {
        val containerView: View = view.findViewById(R.id.flThumbnail)
        /**
         * v and thumb are other names for containerView and ivThumbnail.
         */
        val v: View get() = containerView
        val ivThumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val thumb: ImageView get() = ivThumbnail
        val lblBackground: TextView = view.findViewById(R.id.tvBackground)
        val etText: EditText = view.findViewById(R.id.etText)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

        init {
            etText.setOnClickListener { EditSelectionCallback(bindingAdapterPosition, this, this@Layers)() }
            // The listener returns true, consuming the action, only for IME_ACTION_DONE. Only then
            // is the text saved to the item and sent to the web view, and a position with no item
            // sends nothing.
            etText.setOnEditorActionListener { field, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_DONE).also {
                    val item = itemList.getOrNull(getItemIndex(bindingAdapterPosition))
                    if (it && item != null) {
                        item.setText(field.text.toString())
                        editor?.sendElementToWebView(item)
                    }
                }
            }
        }

        /**
         * The background label is always hidden, and the text field is shown and filled only for
         * text layers.
         */
        override fun bind(position: Int, item: EditorElement) {
            lblBackground.visibility = View.GONE
            etText.visibility = if (item.type == ElementType.text) View.VISIBLE else View.GONE
            if (item.type == ElementType.text) etText.setText(item.text)
            // The image load uses bindingAdapterPosition rather than position, so later checks
            // compare it with the holder's live position.
            lifecycleScope.launch { bindImage(this@ViewHolder, bindingAdapterPosition, item, item.thumbUrl, this@Layers) }
        }

        /** The width the thumbnails are drawn at. */
        fun thumbSize(): Float = itemView.resources.getDimension(R.dimen.layer_thumb_size)

        /** Shows the thumbnail saved in [file]. */
        fun showImage(position: Int, item: EditorElement, file: File) {
            ivThumbnail.alpha = item.alphaOf
            loadImage(file, ivThumbnail, progress = null, caller = this, modification = ResizeAndCropThumbnail(this, item, item.thumbState, this@Layers),
                callback = CenterCropOnSuccess(position))
        }

        fun showPlaceholder(position: Int, item: EditorElement) {
            // CENTER_INSIDE keeps the placeholder whole rather than cropped.
            ivThumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE
            loadImage(R.drawable.image_placeholder, ivThumbnail, progress = null, caller = this, modification = ImagePlaceholderTransform(item, this),
                callback = ThumbnailLoadCallback(position, item))
        }

        /** Asks the editor to draw the layer's thumbnail; it comes back as "cmdShowThumbnail". */
        fun requestThumbnail(position: Int, item: EditorElement) {
            // "failed" marks a layer whose drawn thumbnail could not be decoded, and no new
            // drawing is requested for it. A holder rebound to another row also asks for nothing.
            if (item.thumbUrl == "failed" || position != bindingAdapterPosition) return
            editor?.editorWebView?.designCall("thumbnail", item.id)
            // ThumbnailFailureCallback is scheduled 5000 ms later, and nothing here cancels it
            // when the thumbnail arrives.
            itemView.postDelayed(ThumbnailFailureCallback(this, position, item), 5000L)
        }

        /** Turns and mirrors a thumbnail as the element is now, or null when it needs no change. */
        fun EditorElement.cropTransformation(flipHorizontally: Boolean, flipVertically: Boolean, rotation: Float = 0f, recycle: Boolean = true): Transformation? =
            if (!flipHorizontally && !flipVertically && rotation == 0f) null
            else object : Transformation {
                /**
                 * The key holds the id, both flips and the rotation, so Picasso caches each
                 * variant separately.
                 */
                override fun key() = "layer_${id}_${flipHorizontally}_${flipVertically}_$rotation"

                override fun transform(source: Bitmap): Bitmap {
                    val matrix = Matrix().apply {
                        postScale(if (flipHorizontally) -1f else 1f, if (flipVertically) -1f else 1f)
                        postRotate(rotation)
                    }
                    // createBitmap shifts the transformed image back into view. For example,
                    // rotating a 100x50 source by 90 gives a 50x100 bitmap.
                    val result = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                    // Picasso requires a transformation to recycle its source when it returns a
                    // new bitmap. The result != source check keeps the returned bitmap itself from
                    // being recycled.
                    if (recycle && result != source) source.recycle()
                    return result
                }
            }

        internal suspend fun bindImageThumbnail(thumbnail: String, thumbFile: File, item: EditorElement, position: Int) {
            try {
                // For "data:image/png;base64,AAAA" this takes "AAAA". With no comma, indexOf
                // returns -1, so the whole string is used.
                val base64 = thumbnail.substring(thumbnail.indexOf(',') + 1)
                logVerbose("base64 substring: $base64")

                // Flag 0 is Base64.DEFAULT. Invalid base64 throws and lands in the catch below.
                val bytes = Base64.decode(base64, 0)
                // decodeByteArray returns null for bytes that are not an image, and that null
                // leads to the placeholder.
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                if (bmp != null)
                    FileOutputStream(thumbFile).useSuspending { stream ->
                        if (bmp.compress(Bitmap.CompressFormat.PNG, 100, stream))
                            item.thumbUrl = "<data>"
                    }

                // bindImageResult touches views, so it runs on the main dispatcher.
                withContext(mainDispatcher) {
                    bindImageResult(position, this@ViewHolder, bmp, item, thumbFile)
                }
            } catch (e: Throwable) {
                // Rethrowing cancellation lets the coroutine stop instead of treating the
                // cancellation as a decoding error.
                if (e is CancellationException) throw e
                dispatchThrowable(Log.DEBUG, e)

                withContext(mainDispatcher) {
                    if (position == bindingAdapterPosition) {
                        // A data string that fails is marked "failed" and its row is rebound, so
                        // requestThumbnail will not ask for it again. For any other string, the
                        // image is only cleared.
                        if (thumbnail.startsWith("data:")) {
                            item.thumbUrl = "failed"
                            notifyThumbnailChanged(position, item)
                        } else {
                            thumb.alpha = 1f
                            thumb.setImageDrawable(null)
                        }
                    }
                }
            }
        }

    }
}

/** The saved thumbnail of [item], and whether it is there to show. */
internal fun loadImageFile(item: EditorElement): Pair<File, Boolean> {
    // The path is FILES_DIRECTORY/layers/<id>.png, and mkdirs creates the layers folder if it is
    // missing.
    val file = File(FILES_DIRECTORY, "layers/${item.id}.png").apply { parentFile?.mkdirs() }
    // The Boolean is true only when the item is marked "<data>" and the file exists, so a thumbUrl
    // holding a new data string gives false.
    return Pair(file, item.thumbUrl == "<data>" && file.exists())
}

/** Decodes the drawn [thumbnail] of [item] into [file] and shows it in [holder]. */
internal suspend fun decodeThumbnail(thumbnail: String, file: File, item: EditorElement, position: Int, holder: Layers.ViewHolder) =
    holder.bindImageThumbnail(thumbnail, file, item, position)
