/*
 * Lists photos previously uploaded to the platform, loaded page by page. fetchItems builds the
 * request from the paging key, parses each response into Media, then replaces or appends the list
 * before finishFetching. setUpView registers the list view in imagePicker's previouslyUploaded
 * slot and sets the surface background.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Media
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.core.base.surfaceColor
import com.dorderio.core.util.hasActiveView
import com.dorderio.wattpadcovers.R
import java.net.URLEncoder
import org.json.JSONObject

class PlatformPhotoPicker : MediaPicker() {
    override val screen = Screen.PLATFORM_PHOTO_PICKER
    override val emptyViewTextId: Int
        get() = R.string.once_you_upload_some_images_they_will_appear_here_for_later_reuse

    override fun fetchItems(refresh: Boolean) {
        // A refresh or a missing next key starts from the first page; otherwise the stored key, a
        // JSON object string, is URL-encoded as exclusive_start_key.
        val url = if (refresh || paging.nextKey() == null)
            "load/photos/inkive"
        else
            "load/photos/inkive?exclusive_start_key=${URLEncoder.encode(paging.nextKey(), "utf-8")}"

        FirestarterK<JSONObject>(
            lifecycleScope,
            url,
        ) {
            // The response can arrive after the view is gone, and then the callback returns
            // without calling finishFetching.
            if (!hasActiveView)
                return@FirestarterK

            it.body?.takeIf { it.has("data") }?.let { json ->
                val pagination = json.optJSONObject("last_evaluated_key")
                // A missing last_evaluated_key ends paging: the next key becomes null and hasMore
                // false.
                paging.setNextKey(pagination?.toString())
                paging.setHasMore(pagination != null)

                val newItems = mutableListOf<Media>()
                // Entries whose thumb_photo is blank or absent are dropped before parsing.
                val data = json.getJSONArray("data")
                    .let { array -> (0 until array.length()).map(array::getJSONObject) }
                    .filter { !it.optString("thumb_photo").isBlank() }
                    .map { Media.fromJson(it) }
                    .filter { it !in newItems }

                newItems.addAll(data)
                if (refresh) {
                    setItems(newItems)
                } else {
                    addItems(newItems)
                }
            }

            // This runs even when the body has no data field, so a response without data still
            // ends the fetch.
            finishFetching()
        }
    }

    override fun setUpView(savedInstanceState: Bundle?) {
        super.setUpView(savedInstanceState)

        imagePicker.imageList.previouslyUploaded.set(listView())
        view?.setBackgroundColor(surfaceColor)
    }
}
