/*
 * Checks the images screen of FabContainerActivity against EventBus and the test backend. The
 * first test is registered on the bus only around its key presses and records each
 * cmdNewSearchString with a non-zero number, so a search and the clear button each leave one
 * entry. The second seeds a stock photo and points the app at an unreachable environment so the
 * stock page fails. It then restores the backend's URL and taps Retry.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.fragments.create.OnlinePhotoPicker
import com.dorderio.app.model.Event
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.getPrefs
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * D6: the stock search field of the images screen sends its query to the pages; its clear button, shown while there is text,
 * empties it. A stock page whose load failed shows Retry, whose tap loads it anew.
 */
class DiscoverImagesSearchTest : BackendTest() {
    /**
     * Filled by onEvent while the test is registered, in the order the queries were posted.
     */
    val searches = ArrayList<String>()

    fun onEvent(event: Event) {
        // Ignores other commands and searches posted with number 0.
        if (event.command == "cmdNewSearchString" && event.number != 0) searches += event.text.orEmpty()
    }

    @Test
    fun queryIsSentAndClearedWithTheClearButton() {
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.IMAGES.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.etSearch) != null }
        val field = activity.findViewById<EditText>(R.id.etSearch)
        val clear = activity.findViewById<View>(R.id.bClearSearch)
        assertEquals(View.GONE, clear.visibility)

        // Registered after setup, so events from the screen's start are not recorded; the finally
        // block unregisters even when an assertion fails.
        EventBus.getDefault().register(this)
        try {
            field.setText("flowers")
            assertEquals(View.VISIBLE, clear.visibility)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            clear.performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // The clear button posts an empty query after flowers.
        assertEquals(listOf("flowers", ""), searches)
        assertEquals("", field.text.toString())
        assertEquals(View.GONE, clear.visibility)
    }

    @Test
    fun aFailedStockLoadShowsRetryWhoseTapListsThePhotos() {
        val session = register("retry")
        call("POST", "business/marketplace/search/Image", """{"provider":"local","model":"free","type":"photo","data":{"huge":{"url":"${backend.baseUrl()}stock/sea.png","width":400,"height":300}}}""", session, "application/json")
        // The user works in a workspace of their own, which the picker fetches before it searches; the backend can't be reached.
        val company = JSONObject(call("POST", "brand/companies", JSONObject().put("name", "Florist").toString(), session, "application/json")).getLong("id")
        // commit() writes synchronously, so the activity built below reads both settings.
        getPreferences().edit().putLong("prefsKeyActiveCompany", company).commit()
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", "http://127.0.0.1:9/").commit()
        online()
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.IMAGES.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it.childFragmentManager.fragments.any { page -> page is OnlinePhotoPicker } } }
        val photos = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<OnlinePhotoPicker>().first()
        val retry = photos.requireView().findViewById<View>(R.id.bRefresh)
        waitFor { retry.isShown }

        // Points the environment back at the test backend before the retry, so the new load can
        // succeed.
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
        retry.performClick()
        // Retry hides at once on the tap, before the load has completed.
        assertEquals(View.GONE, retry.visibility)
        waitFor { photos.itemList.isNotEmpty() }
        // The listed URL is the one seeded under the huge size.
        assertEquals(listOf(backend.baseUrl() + "stock/sea.png"), photos.itemList.map { it.url })
    }
}
