/*
 * Shows each FormatCategory as a preview tile in a RecyclerView, through the shared
 * ItemLayoutAdapter base. The base class uses the DiffUtil callback to decide which rows to
 * update. bindItem sets the title and picks an image from the category id. A tap logs an analytics
 * event and sends a cmdOpenCollection Event carrying the same id.
 */
package com.dorderio.app.fragments.create

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.recycler.ItemLayoutAdapter
import com.dorderio.wattpadcovers.R

class AutomatedCollectionsAdapter : ItemLayoutAdapter<FormatCategory>(
    R.layout.item_automated_collection_preview,
    object : DiffUtil.ItemCallback<FormatCategory>() {
        /**
         * Two items count as the same row only when they are equal as whole objects.
         */
        override fun areItemsTheSame(
            oldItem: FormatCategory,
            newItem: FormatCategory
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Once two rows match, their contents are compared by type alone.
         */
        override fun areContentsTheSame(
            oldItem: FormatCategory,
            newItem: FormatCategory
        ): Boolean {
            return oldItem.type == newItem.type
        }
    }
) {
    companion object {
        /**
         * bindItem matches item.id against these ids to choose the preview image.
         */
        const val WELCOME_KIT_ID_STRING = "small_welcome_kit"
        const val QUOTE_SET_ID_STRING = "quote_set_social_media"
        const val PHOTO_COLLAGE_ID_STRING = "photo_collage"
        const val SOCIAL_MEDIA_SET_ID_STRING = "social_media_set"
    }

    override fun bindItem(v: View, item: FormatCategory, position: Int, viewHolder: ItemLayoutAdapter<FormatCategory>.ItemViewHolder) {
        (v.findViewById<View>(R.id.tvName) as TextView).text = item.title

        v.findViewById<ImageView>(R.id.ivTemplate).apply {
            // The same rounded dark frame is set on every tile, whatever the category.
            setBackgroundResource(R.drawable.rectangle_bg_dark_solid_stroke_rounded_12dp)
            setImageResource(
                when (item.id) {
                    PHOTO_COLLAGE_ID_STRING -> R.drawable.section_collage
                    QUOTE_SET_ID_STRING -> R.drawable.section_quote
                    SOCIAL_MEDIA_SET_ID_STRING -> R.drawable.section_social
                    WELCOME_KIT_ID_STRING -> R.drawable.section_welcome
                    else -> R.drawable.section_event
                }
            )
            // The listener is set again on each bind, so a recycled view reports the id of the
            // item it shows now.
            setOnClickListener {
                Analytics.track("Automated collection click", mapOf("item" to item.id))
                Event("cmdOpenCollection", item.id).send()
            }
        }
    }
}
