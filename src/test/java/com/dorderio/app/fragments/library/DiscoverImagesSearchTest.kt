package com.dorderio.app.fragments.library

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** D6: the stock search field of the images screen sends its query to the pages; its clear button, shown while there is text, empties it. */
class DiscoverImagesSearchTest : BackendTest() {
    val searches = ArrayList<String>()

    fun onEvent(event: Event) {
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

        EventBus.getDefault().register(this)
        try {
            field.setText("flowers")
            assertEquals(View.VISIBLE, clear.visibility)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            clear.performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf("flowers", ""), searches)
        assertEquals("", field.text.toString())
        assertEquals(View.GONE, clear.visibility)
    }
}
