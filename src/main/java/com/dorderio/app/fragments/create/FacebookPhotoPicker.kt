package com.dorderio.app.fragments.create

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.FacebookAlbum
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.fbToken
import com.dorderio.app.utilities.handleGraphError
import com.dorderio.app.utilities.mapGraphResponse
import com.dorderio.app.utilities.unlimitedItems
import com.dorderio.core.util.withArgs
import com.facebook.GraphRequest
import com.facebook.GraphResponse

/**
 * The photos of one Facebook album. Until an album is picked in [FacebookAlbumPicker] ("cmdLoadFacebookAlbum"),
 * that picker is shown in its place.
 */
class FacebookPhotoPicker : MediaPicker() {
    override val screen = Screen.FACEBOOK_PHOTO_PICKER

    private var album: FacebookAlbum? = null

    override val doInitialRefreshFromNetwork: Boolean
        get() = album != null

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        // The album picker is added over this picker, which stays started to hear which album was picked.
        if (album == null && savedInstanceState == null && id != 0)
            parentFragmentManager.beginTransaction()
                .add(id, Screen.FACEBOOK_ALBUM_PICKER.create().withArgs("argMediaPickingFlow" to mediaPickingFlow.name))
                .addToBackStack(null)
                .commit()
    }

    override fun fetchItems(refresh: Boolean) {
        val album = album ?: return finishFetching()
        // The tagged-in entry ("me") lists the photos the user is tagged in.
        val request = GraphRequest.newGraphPathRequest(fbToken, "${album.id}/photos") { response -> onPhotos(response, refresh) }
        request.parameters = unlimitedItems.apply { putString("fields", "images,picture") }
        request.executeAsync()
    }

    private fun onPhotos(response: GraphResponse, refresh: Boolean) {
        if (!response.handleGraphError(activity)) {
            val photos = response.mapGraphResponse(ArrayList<Media>()) { jo ->
                // Graph lists the versions of a photo largest first.
                val largest = jo.optJSONArray("images")?.optJSONObject(0) ?: return@mapGraphResponse null
                Media(Media.typeOnlineUrl).apply {
                    mediaId = jo.optString("id")
                    url = largest.optString("source")
                    thumbUrl = jo.optString("picture").ifEmpty { url }
                    size = Size(largest.optInt("width"), largest.optInt("height"))
                }
            }
            photos.removeAll { it in selectedMedia }
            paging.setHasMore(false)
            if (refresh) setItems(photos) else addItems(photos)
        }
        finishFetching()
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        if (event.type == "cmdLoadFacebookAlbum") {
            album = event.data as? FacebookAlbum ?: return
            parentFragmentManager.popBackStack()
            refreshFromNetwork()
        }
    }
}
