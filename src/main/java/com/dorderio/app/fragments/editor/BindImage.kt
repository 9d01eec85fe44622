/*
 * Binds an editor element's image into a layer row once a background image-file load finishes.
 * After checking that the row still shows the same position, it picks exactly one display path in
 * priority order: a loaded file, the literal marker URL, a background fill colour, a loadable URL
 * or path, an inline thumbnail string to decode, a thumbnail request for images, or a plain
 * placeholder. The Picasso load paths cancel any earlier load and clear the view first, so an old
 * result cannot overwrite the new state.
 */
package com.dorderio.app.fragments.editor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.core.base.hexToColor
import com.dorderio.core.base.luminance
import com.dorderio.core.util.applyText
import com.dorderio.core.util.applyTextColor
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.setAlignBottomId
import com.dorderio.core.util.setTint
import com.dorderio.core.util.uiNow
import com.dorderio.core.util.logVerbose as verbose
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.bindImage(
    holder: Layers.ViewHolder,
    position: Int,
    _item: EditorElement,
    _thumbUrl: String?,
    layers: Layers
) {
    // loadImageFile runs in the uiNow context and returns the file together with a flag that says
    // whether it loaded.
    val (file, fileLoaded) = withContext(uiNow) { loadImageFile(_item) }

    // The suspension above lets RecyclerView rebind this holder to another position, so stale
    // results are dropped rather than drawn.
    if (position != holder.bindingAdapterPosition)
        return

    when {
        // A loaded file always wins, whatever thumbnail URL is present.
        fileLoaded -> {
            layers.run { holder.showImage(position, _item, file) }
        }
        _thumbUrl == "<data>" -> {
            // A transparent ColorDrawable(0), not null, clears the thumbnail while the placeholder
            // shows.
            holder.ivThumbnail.setImageDrawable(ColorDrawable(0))
            holder.showPlaceholder(position, _item)
        }
        _item.type == ElementType.background && _thumbUrl == null -> {
            holder.v.setAlignBottomId(R.id.llButtons)
            holder.containerView.requestLayout()

            val colorInt = _item.fillColor.hexToColor

            if (colorInt != null)
                holder.ivThumbnail.setTint(colorInt)

            holder.lblBackground.run {
                applyText(R.string.background)
                // The label contrasts with the fill: a luminance of 0.5 gives black text, 0.05
                // gives white, and an unparseable colour (null) gives white with no tint.
                applyTextColor(if (colorInt != null && colorInt.luminance >= 0.1) Color.BLACK else Color.WHITE)
                visibility = View.VISIBLE
            }

            // Cancelling before clearing stops a pending request from replacing the plain fill
            // afterwards.
            layers.run { holder.ivThumbnail.cancelLoad() }
            holder.ivThumbnail.setImageDrawable(null)
            holder.ivThumbnail.alpha = 1f
        }
        // This matches http(s) URLs, file: URIs and any string containing '/'. Other non-null
        // strings fall through to inline decoding.
        _thumbUrl != null && (_thumbUrl.isHttpUrl() || _thumbUrl.startsWith("file:") || '/' in _thumbUrl) -> {
            holder.ivThumbnail.alpha = layers.run { _item.alphaOf }
            layers.loadImage(_thumbUrl, holder.ivThumbnail, scope = this, modification = {
                if (_item.type != ElementType.background)
                    holder.run { _item.cropTransformation(false, false) }?.let { t -> it.transform(t) }
            }, onResult = { success ->
                if (!success && position == holder.bindingAdapterPosition)
                    holder.requestThumbnail(position, _item)
            })
        }
        _thumbUrl != null -> {
            verbose("Decoding thumbnail")

            layers.run { holder.ivThumbnail.cancelLoad() }
            holder.ivThumbnail.setImageDrawable(null)
            // Opacity comes from the thumbnail state scaled by the element's current opacity.
            holder.ivThumbnail.alpha = _item.thumbState.opacityRatio(layers.opacityOf(_item))

            withContext(uiNow) { decodeThumbnail(_thumbUrl, file, _item, position, holder) }
        }
        _item.type == ElementType.image -> {
            // An image with no thumbnail asks for one and shows the placeholder until it arrives.
            holder.requestThumbnail(position, _item)
            holder.showPlaceholder(position, _item)
        }
        else -> {
            holder.ivThumbnail.setImageDrawable(null)
            holder.showPlaceholder(position, _item)
        }
    }
}
