/*
 * Shows device media in a searchable picker list, with subclasses supplying the loader, the
 * storage permission and the empty-list texts. refreshFromNetwork starts refreshing and requests
 * permission. Once permission is held, fetchItems loads media on a background dispatcher, stores
 * it in mediaItems and refreshes on the UI thread. getCachedItems filters that list by searchText,
 * which arrives through cmdNewSearchString events. The search text is saved per screen in
 * preferences and in instance state, and is restored in onCreate.
 */
package com.dorderio.app.fragments.editor

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.fragments.create.MediaPicker
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.preferences
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.readString
import com.dorderio.core.base.writeString
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.checkPermissions
import com.dorderio.core.util.hasPermission
import com.dorderio.core.util.launchWithWeakReference
import com.dorderio.core.util.onUi
import com.dorderio.core.util.permissionsGranted
import com.dorderio.core.view.SearchFilters
import com.dorderio.wattpadcovers.R

abstract class DeviceMediaPicker : MediaPicker() {

    abstract val readStoragePermission: String

    abstract val noMediaTextId: Int
    abstract val permissionNotGrantedTextId: Int

    /**
     * Runs on the background dispatcher; a null result means the list is not refreshed, though
     * fetching still finishes.
     */
    abstract val Activity.loadMedia: List<Media>?

    var permissionDenied = false

    /**
     * While null, getCachedItems falls back to the parent's items and a new search reloads instead
     * of filtering.
     */
    protected var mediaItems: List<Media>? = null

    override fun fetchItems(refresh: Boolean) {
        paging.setHasMore(paginated)
        val dispatcher = backgroundDispatcher
        // Load the device media in the background, then refresh the list on the UI thread
        launchWithWeakReference(scope = lifecycleScope, context = dispatcher) {
            // Both reads go through the weak reference, so a released fragment skips the
            // assignment and a detached one stores null.
            reference.get()?.mediaItems = reference.get()?.activity?.loadMedia

            // A null result skips the list refresh but still ends fetching.
            onUi { picker ->
                if (picker.mediaItems != null)
                    picker.refreshItems()
                picker.finishFetching()
            }
        }
    }


    override fun refreshFromNetwork() {
        startRefreshing()
        requestPermissionAndLoad()
    }

    fun requestPermissionAndLoad() {
        // After a denial no new permission prompt is shown; fetching just ends so the refresh
        // indicator stops. An "ADD_AI" item argument also skips loading.
        if (permissionDenied || arguments?.getString("item") == "ADD_AI") {
            finishFetching()
        } else if (checkPermissions(5002, readStoragePermission)) {
            fetchItems(true)
        }
    }


    final override val emptyViewText: String
        get() =
            if (context?.hasPermission(readStoragePermission) != true)
                permissionNotGrantedTextId.getFormattedString(Constants.appName)
            else
                ""


    val paginated: Boolean
        get() = false


    var searchText = ""

    /**
     * Example: with searchText "beach" only items whose fileUrl matches in SearchFilters are kept;
     * a null fileUrl is matched as an empty string.
     */
    override fun getCachedItems(): List<Media> =
        mediaItems?.run {
            if (searchText.isNotEmpty())
                filter {
                    SearchFilters.matches(it.fileUrl.orEmpty(), searchText)
                }
            else this
        } ?: super.getCachedItems()


    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)

        if (isVisibleToUser)
            // Announces this picker's own search text each time it becomes visible.
            Event("cmdNewSearchString", searchText, screen = screen).send()
    }

    /**
     * An active search shows no_results even without permission; without permission 0 is returned
     * and emptyViewText carries the message.
     */
    final override val emptyViewTextId: Int
        get() =
            if (searchText.isNotEmpty())
                R.string.no_results
            else if (context?.hasPermission(readStoragePermission) != true)
                0
            else
                noMediaTextId


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over the stored preference; screen must already be set or the
        // non-null assertion throws.
        searchText = savedInstanceState?.getString("text") ?: preferences.readString("prefsKeyLastSearchFor_${screen!!.name}")
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)

        when (event.command) {
            "cmdNewSearchString" -> {
                // A zero number is ignored, and the event applies only while visible; unchanged
                // text is applied only when the list is empty.
                if (event.number != 0 && isVisible && (isEmpty() || searchText != event.text)) {
                    searchText = event.text!!

                    preferences.writeString("prefsKeyLastSearchFor_${screen!!.name}", searchText)

                    if (mediaItems != null)
                        refreshItems()
                    else
                        refreshFromNetwork()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            5002 -> {
                // An empty grantResults does nothing and leaves permissionDenied false, so the
                // next refresh asks again.
                if (grantResults.isNotEmpty() && !permissionsGranted(grantResults)) {
                    permissionDenied = true
                    finishFetching()
                } else if (grantResults.isNotEmpty()) {
                    fetchItems(true)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("text", searchText)
    }
}
