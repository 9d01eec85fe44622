/*
 * Shows the Facebook albums of the signed-in user as a searchable list and announces the one the
 * user picks. refreshFromNetwork asks the Graph API for "me/albums". handleAlbumsResponse refills
 * the shared albums list. refreshFromCache then passes that list through setItems, which filters
 * it by the search text. Picking a row, or getting back exactly one album, sends a
 * "cmdLoadFacebookAlbum" event that carries the album.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.FacebookAlbum
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.unlimitedItems
import com.dorderio.app.utilities.fbToken
import com.dorderio.app.utilities.handleGraphError
import com.dorderio.app.utilities.hasFbPermissions
import com.dorderio.app.utilities.mapGraphResponse
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getString2
import com.dorderio.core.base.recycler.ListDividerDecoration
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.initSearchField
import com.dorderio.core.util.launchOn
import com.dorderio.core.util.onTextChanged
import com.dorderio.core.util.textValue
import com.dorderio.core.view.SearchFilters
import com.dorderio.wattpadcovers.R
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import java.util.concurrent.CancellationException
import kotlin.LazyThreadSafetyMode

class FacebookAlbumPicker : RecyclerScreenFragment<FacebookAlbum>() {

    override val screen: Screen = Screen.FACEBOOK_ALBUM_PICKER
    override val layoutId: Int
        get() = R.layout.fragment_facebook_album_picker

    override val isMainScreen: Boolean
        get() = false

    private val etSearch: TextView by LazyViewBinder<TextView>(this, R.id.etSearch)

    /**
     * Backing cache returned by getCache. It is cleared and refilled on each successful response,
     * and every later search filters this same list.
     */
    private var albums: MutableList<FacebookAlbum> = ArrayList()

    override val showRefreshButton: Boolean
        get() = true

    /**
     * Runs as the Graph callback. Both the success and the error branch end by redrawing from the
     * cache and ending the refresh state, so the spinner stops even on failure.
     */
    private fun handleAlbumsResponse(response: GraphResponse) {
        if (!response.handleGraphError(activity)) {
            albums.clear()

            // A synthetic entry with id "me" is put first when the user_photos permission is
            // granted. ViewHolder.bind treats that id specially.
            if (hasFbPermissions("user_photos"))
                albums += FacebookAlbum(id = "me", name = getString2(R.string.drawer_tagged_in), picture = "2131231726")

            // Albums with no cover_photo map to null instead of an entry.
            response.mapGraphResponse(albums) {
                if (it.has("cover_photo")) {
                    FacebookAlbum(
                        id = it.getString("id"),
                        name = it.getString("name"),
                        picture = it.getJSONObject("cover_photo").getString("picture")
                    )
                } else
                    null
            }

            // A size of one opens that album at once. This happens when only the "me" entry
            // exists, or when no permission is granted and exactly one album has a cover.
            if (albums.size == 1)
                Event("cmdLoadFacebookAlbum", albums.singleOrNull()).send()
        } else {
            val fbe = response.error

            // Sign-in is requested only when the SDK offers a recovery message. Other errors only
            // redraw the current cache.
            if (fbe?.errorRecoveryMessage != null)
                "cmdShowFacebookSignIn".sendEvent()
        }

        refreshFromCache()
        onRefreshFinished()
    }

    /**
     * Without a token the first network load is skipped, leaving the cached or empty list.
     */
    override val doInitialRefreshFromNetwork: Boolean
        get() = fbToken != null && super.doInitialRefreshFromNetwork

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        imagePicker.facebookSourceList.set(recyclerView)
        imagePicker.textField.searchFacebook.set(etSearch)

        recyclerView.addItemDecoration(ListDividerDecoration(this, thickness = dpToPx(1)))

        etSearch.initSearchField()
        // Search edits re-filter the cache locally and make no new request.
        etSearch.onTextChanged { _, _, _, _ ->
            refreshFromCache()
        }
    }

    override fun refreshFromNetwork() {
        try {
            val oldId = FacebookSdk.getApplicationId()
            val oldClientToken = FacebookSdk.getClientToken()

            // The albums are requested with the OAuth app's id and client token, restored afterwards
            val newId = getString2(R.string.facebook_oauth_app_id)
            // The SDK's global app id and client token are swapped only when they differ from the
            // OAuth app's, so nothing is touched or restored in the common case.
            if (oldId != newId) {
                FacebookSdk.setApplicationId(newId)
                FacebookSdk.setClientToken(getString2(R.string.facebook_oauth_client_token))
            }

            try {
                val request = GraphRequest.newGraphPathRequest(fbToken, "me/albums", ::handleAlbumsResponse)
                request.parameters = unlimitedItems
                request.parameters.putString("fields", "name,cover_photo{picture}")
                request.executeAsync()
            } finally {
                if (oldId != newId) {
                    FacebookSdk.setApplicationId(oldId)
                    FacebookSdk.setClientToken(oldClientToken)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            dispatchThrowable(Log.ERROR, e)
        }
    }

    fun onEventMainThread(event: Event) {
        // Only "cmdLoadFacebookAlbums" is handled; other event types are ignored.
        when (event.type) {
            "cmdLoadFacebookAlbums" -> {
                refresh()
            }
        }
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_facebook_album

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        // Sends the item at that position of the list as currently displayed, which may be
        // filtered.
        Event("cmdLoadFacebookAlbum", itemList[position]).send()
    }

    override fun getCache(): MutableList<FacebookAlbum> = albums

    override fun setItems(items: Collection<FacebookAlbum>?) {
        lifecycleScope.launchOn {
            // The search box is shown only for more than one item. With 0 or 1 items, or null, it
            // is hidden.
            etSearch?.visibility = if (items != null && items.size > 1) View.VISIBLE else View.GONE
        }

        val query = etSearch?.textValue()
        // An empty or null query passes items through unchanged. Otherwise only albums whose name
        // matches the query are kept.
        super.setItems(if (!query.isNullOrEmpty()) items?.filter { SearchFilters.matches(it.name, query) } else items)
    }

    inner class ViewHolder(v: View) : RecyclerScreenFragment<FacebookAlbum>.ViewHolder(v) {
        private val tvTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tvTitle) }
        private val ivImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.ivImage) }

        override fun bind(position: Int, item: FacebookAlbum) {
            tvTitle.text = item.name

            // The "me" entry has no cover URL, so it loads a null image with a person placeholder.
            if (item.id == "me") {
                imagePicker.button.facebookTagged.set(itemView)
                loadImage(null as String?, ivImage, progress = null, modification = { it.placeholder(R.drawable.ic_person_gray_24dp) })
            } else {
                imagePicker.button.facebookAlbum.set(itemView, item.name)
                loadImage(item.picture, ivImage)
            }
        }
    }
}
