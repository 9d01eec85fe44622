/*
 * Checks that an MLS search in the Mls fragment lists only the matching listing, and that picking
 * it passes on the listing with its image. Two listings are posted to the test backend, and only
 * one of them matches "harbour". The test subscribes itself to EventBus only while the row is
 * clicked. Its onEvent stores the selected MlsResult in picked, which the last assertion reads.
 */
package com.dorderio.app.fragments.create

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.MlsResult
import com.dorderio.core.util.withText
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** An MLS search lists the listings that match, and picking one hands it on with its pictures. */
class MlsTest : BackendTest() {
    /**
     * Stays null until onEvent sees the selection command, so the wait at the click ends only once
     * a listing has been delivered.
     */
    var picked: MlsResult? = null

    /**
     * EventBus calls this only between the register and unregister calls below, and events with
     * any other command are ignored.
     */
    fun onEvent(event: Event) {
        if (event.command == "cmdMlsResultSelected") picked = event.data as MlsResult
    }

    @Test
    fun matchingListingIsListedAndPicked() {
        val session = register("mls")
        val listing = JSONObject().put("title", "Harbour view loft").put("description", "Two rooms by the sea")
            .put("images", org.json.JSONArray().put(JSONObject().put("url", backend.baseUrl() + "uploads/loft.jpg")))
        call("POST", "mls", listing.toString(), session, "application/json")
        // This title does not contain "harbour", so the search must leave it out for the list
        // assertion to see one title.
        call("POST", "mls", JSONObject().put("title", "Mountain cabin").toString(), session, "application/json")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mls = Screen.MLS.create().withText("harbour") as Mls
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mls).commitNow()
        // Waits for both the loaded items and an inflated row, because the click below needs a
        // tvTitle view.
        waitFor { mls.itemList.isNotEmpty() && activity.findViewById<TextView>(R.id.tvTitle) != null }

        assertEquals(listOf("Harbour view loft"), mls.itemList.map { it.title })
        EventBus.getDefault().register(this)
        try {
            // The click goes to the title's parent view, which is the whole row.
            activity.findViewById<TextView>(R.id.tvTitle).let { (it.parent as android.view.View).performClick() }
            waitFor { picked != null }
        } finally {
            // Unregisters in finally, so a failed wait does not leave this test subscribed to
            // later events.
            EventBus.getDefault().unregister(this)
        }
        // single() fails unless exactly one image came through, and its URL must be the one posted
        // with the listing.
        assertEquals(backend.baseUrl() + "uploads/loft.jpg", picked!!.images.single().url)
    }
}
