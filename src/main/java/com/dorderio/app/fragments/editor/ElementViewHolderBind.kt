/*
 * Binds a picker item's image by handing the URL, image view and two callbacks to
 * loadWithCallbacks. LoadImageAction sizes the image view and shapes the Picasso request before
 * loading. LoadImageResultAction receives whether loading worked and acts only while the holder
 * still shows the same position. ElementViewHolderBindAction stores the arguments of a loadImage
 * call so it can be run later.
 */
package com.dorderio.app.fragments.editor

import android.view.Gravity
import android.view.ViewGroup
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.MediaItem.MediaVersion
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.loadSize
import com.dorderio.app.utilities.placeholderFor
import com.dorderio.app.utilities.pingForFailedLoad
import com.dorderio.app.utilities.setThumbnail
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.loadInto
import com.dorderio.core.util.loadThumbnail
import com.dorderio.core.util.picassoRequest
import com.dorderio.core.util.setImageSized
import com.squareup.picasso.RequestCreator

/**
 * Chooses the target size from the best version when there is one, otherwise falls back to
 * thumbnail sizing.
 */
private class LoadImageAction(
    private val bestVersion: MediaVersion?,
    private val holder: ElementPicker.ElementViewHolder,
    private val item: MediaItem
) : Function2<Recycler<MediaItem>, RequestCreator, Unit> {
    override fun invoke(
        recycler: Recycler<MediaItem>,
        requestCreator: RequestCreator
    ) {
            // Null when there is no best version, which sends the request down the thumbnail
            // branch below.
            val size = bestVersion?.let { recycler.loadSize(it.size, padding = 4.dpToPx) }
            // A known size fixes the row height before the image arrives; otherwise the view wraps
            // its content.
            imageViewOf(holder).layoutParams.height = size?.height?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
            size?.let {
                with(requestCreator.picassoRequest(it.width, it.height)) {
                    // The crop is anchored to the top-start corner, and the placeholder is built
                    // for the same size.
                    centerCrop(Gravity.TOP or Gravity.START)
                    loadInto(placeholderFor(holder.itemView.context, it))
                }
            } ?: run {
                // Uses loadThumbnail when thumbSize is null or has a negative side, for example
                // (120, -1). The !! below holds because that branch needs a non-null thumbSize.
                if (item.thumbSize?.let { it.width >= 0f && it.height >= 0f } != true)
                    requestCreator.loadThumbnail(recycler, padding = 8.dpToPx)
                else
                    requestCreator.setThumbnail(item.thumbSize!!, recycler, padding = 8.dpToPx)
            }
        }
    }

/**
 * Handles the load result, ignoring it when the holder has since been rebound to another position.
 */
private class LoadImageResultAction(
    private val position: Int,
    private val item: MediaItem,
    private val pingOnFailure: Boolean,
    private val url: String,
    private val bestVersion: MediaVersion?
) : Function2<ElementPicker.ElementViewHolder, Boolean, Unit> {
    override fun invoke(
        holder: ElementPicker.ElementViewHolder,
        loaded: Boolean
    ) {
                // Comparing with currentPosition stops a late result from touching a recycled
                // holder.
                if (loaded && position == holder.currentPosition) {
                    imageViewOf(holder).setImageSized(holder.recycler?.placeholder)

                    // Fix the size when it can only be known once loaded
                    if (item.thumbSize == null && item is EditorElement)
                        // Only an EditorElement without a thumbSize gets its size taken from the
                        // loaded drawable.
                        item.size = Size(imageViewOf(holder).drawable.intrinsicWidth, imageViewOf(holder).drawable.intrinsicHeight)
                } else if (!loaded && position == holder.currentPosition)
                    // Only a just created Media with pingOnFailure set is pinged again; any other
                    // failure clears the view's tag.
                    if (pingOnFailure && (item as? Media)?.justCreated == true)
                        pingForFailedLoad(
                            url,
                            holder,
                            onStart = ElementViewHolderPingStart(position, null),
                            onSuccess = ElementViewHolderPingResult(
                                item,
                                position,
                                url,
                                bestVersion,
                                null
                            ),
                        )
                    else
                        imageViewOf(holder).tag = null
            }
        }

/**
 * Calls loadImage with pingOnFailure left at its default.
 */
internal class ElementViewHolderBindAction(private val holder: ElementPicker.ElementViewHolder, private val url: String, private val bestVersion: MediaVersion?, private val item: MediaItem, private val position: Int) : () -> Unit {
    override fun invoke() {
        holder.loadImage(url, bestVersion, item, position)
    }
}

/**
 * Loads the image at [url] for [item] into the holder's image view. A just created [Media] that
 * fails to load is pinged again when [pingOnFailure] is set.
 */
fun ElementPicker.ElementViewHolder.loadImage(
    url: String,
    bestVersion: MediaVersion?,
    item: MediaItem,
    position: Int,
    pingOnFailure: Boolean = true
) = loadWithCallbacks(
    url = url,
    view = imageViewOf(this),
    host = this,
    onLoadImage = LoadImageAction(bestVersion, this, item),
    onLoadImageResult = LoadImageResultAction(position, item, pingOnFailure, url, bestVersion)
)
