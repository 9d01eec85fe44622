/*
 * Shows the signed-in user's recent Instagram photos as a pickable list, with a login button shown
 * when no token exists, the token is rejected or the request fails. fetchItems pages through the
 * API: a refresh builds the first-page URL from the access token, and later calls follow the
 * next_url saved in the paging cache. Each response either replaces or appends items and updates
 * that cache. The login button's visibility also decides the empty-view text.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.SocialTarget
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.Authenticator
import com.dorderio.app.utilities.InstagramSession
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.app.utilities.showGenericError
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPrefs
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.optStringOrNull
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class InstagramPhotoPicker : MediaPicker(), Authenticator {

    override val screen = Screen.INSTAGRAM_PHOTO_PICKER

    override val layoutId get() = R.layout.fragment_instagram_photo_picker
    private val bLogin: View? by LazyViewBinder<View>(this, R.id.bLogin, true)

    /**
     * When accounts arrive, the button is hidden and a fresh first-page load starts.
     */
    override fun List<SocialTarget>.addAccounts() {
        bLogin?.visibility = View.GONE
        setProgressBarVisibility(View.GONE)
        startRefreshing()
        fetchItems(true)
    }

    /**
     * While the login button is visible, the id is 0 and emptyViewText supplies the sign-in prompt
     * instead; otherwise both defer to the default empty message.
     */
    override val emptyViewTextId get() = if (bLogin != null && bLogin!!.visibility == View.VISIBLE) 0 else super.emptyViewTextId
    override val emptyViewText get() =
        if (bLogin != null && bLogin!!.visibility == View.VISIBLE)
            getFormattedString(R.string.sign_in_to_s_to_use_your_photos, App.INSTAGRAM.title)
        else
            ""

    override fun fetchItems(refresh: Boolean) {
        // The response callback touches views, so no request is made without an active view.
        if (!hasActiveView)
            return

        val account = InstagramSession.current()
        // A refresh ignores any stored cursor so that it starts again from the first page.
        val cursor = if (refresh) null else pagingCache(this).nextPageUrl
        val accessToken = account?.accessToken
        if (accessToken != null) {
            // Only the first page is built here, with count=30; a stored next_url is already
            // absolute, so the base prefix below is empty for it.
            val url0 = if (cursor == null) "users/self/media/recent/?count=30&access_token=$accessToken" else cursor
            val authPrefix = if (cursor == null) "https://api.instagram.com/v1/" else ""
            FirestarterK<JSONObject>(
                scope = lifecycleScope,
                path = authPrefix + url0,
                isExternal = true
            ) { (r, code) ->
                val photos = r?.optJSONArray("data")

                if (hasActiveView) {
                    val errorType = r?.optJSONObject("meta")?.optString("error_type")
                    // This is checked before the status code, so an expired token shows the login
                    // button without the generic error.
                    if (errorType == "OAuthAccessTokenException") {
                        logInfo("Instagram token expired: $r")
                        setItems(emptyList())
                        bLogin?.visibility = View.VISIBLE
                    } else if (code >= 300) {
                        logWarning("Instagram photos error: $r")
                        setItems(emptyList())
                        bLogin?.visibility = View.VISIBLE
                        activity.showGenericError()
                    } else if (photos == null) {
                        showUnknownError()
                    } else if (photos.length() > 0) {
                        val list = photos.mapObjectsTo(ArrayList()) { it -> Media.photoFromInstagramMedia(it) }
                        // Skip media that is already selected
                        list.removeAll { selectedMedia.contains(it) }
                        if (refresh) setItems(list) else addItems(list)

                        // hasMorePages is true only when the response has a pagination next_url.
                        pagingCache(this).nextPageUrl = r.optJSONObject("pagination")?.optStringOrNull("next_url")
                        pagingCache(this).hasMorePages = pagingCache(this).nextPageUrl != null
                    } else {
                        // An empty data array ends paging.
                        pagingCache(this).nextPageUrl = null
                        pagingCache(this).hasMorePages = false
                    }
                }

                // This runs even without an active view, so the refresh state is always cleared.
                onRefreshFinished()
            }
        } else {
            // Without a token, no request is made and the user is prompted to sign in.
            onRefreshFinished()
            bLogin?.visibility = View.VISIBLE
        }
    }
    override fun setProgressVisibility(visibility: Int) {
        setProgressBarVisibility(visibility)
    }

    override fun onEventMainThread(event: Event) {
        // Both supertypes declare this handler, so each must be called explicitly, MediaPicker
        // first.
        super<MediaPicker>.onEventMainThread(event)
        super<Authenticator>.onEventMainThread(event)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // Exposes the list view and login button through imagePicker.
        imagePicker.imageList.instagram.set(getListView())
        imagePicker.button.signInToInstagram.set(bLogin)

        bLogin?.setOnClickListener {
            // The stored signed-in flag is passed along with the platform to startAuthIfSignedIn.
            startAuthIfSignedIn(App.INSTAGRAM, getPrefs().getBoolean("prefsKeyInstagramSignedIn"))
        }
    }
}
