/*
 * Checks that a free user's PDF list shows an ad from the backend and that the ad's button opens a
 * store link. The pro flag is cleared, an ad and a design are posted as two users, and the config
 * is fetched. Then the USER_PDFS screen is built in FabContainerActivity, the ad row is found
 * through the fragment's items, and the next VIEW intent that starts is compared with the app's
 * URL.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.widget.TextView
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.fragments.UserPdfs
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** I7: a free user's PDF list shows the backend's ad of a sibling app among the designs; its button opens the app's store link. */
class ProjectsAdsTest : BackendTest() {

    @Test
    fun theListShowsTheAdAndItsButtonOpensTheStoreLink() {
        // Without the pro flag the user counts as free. commit writes the change synchronously, so
        // it is in place before the screen reads it.
        defaultPrefs().edit().remove("prefsKeyProUnlocked").commit()
        // The ad is posted as JSON by a separate user, so it is not tied to the user who owns the
        // design.
        call("POST", "business/ads", """{"type":"pdf","app":"PDF_EDITOR","title":"Edit PDFs"}""", register("promoter"), "application/json")
        call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Flyer", register("adele"))
        // fetchConfig suspends; runBlocking holds the test until it has returned, before the
        // screen is built.
        runBlocking { Dorderio.configService.fetchConfig() }

        val app = RuntimeEnvironment.getApplication()
        // asIntent gives the screen's intent, and setClass points it at FabContainerActivity so
        // Robolectric can build it.
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.USER_PDFS.asIntent
            .setClass(app, FabContainerActivity::class.java)).setup().get()
        fun screen() = activity.supportFragmentManager.fragments.filterIsInstance<UserPdfs>().single()
        // Both the ad and the design must be among the items before positions are read. Each call
        // to screen() looks the fragment up again.
        waitFor { screen().items.any { it.ourAd != null } && screen().items.any { it.title == "Flyer" } }
        val screen = screen()
        // items indexes differ from adapter positions, so toAdapterPosition maps the ad's index to
        // the row the RecyclerView holds.
        val adRow = screen.toAdapterPosition(screen.items.indexOfFirst { it.ourAd?.title == "Edit PDFs" })
        // A view holder exists only once the RecyclerView has laid out that row.
        waitFor { screen.recyclerView.findViewHolderForAdapterPosition(adRow) != null }
        val row = screen.recyclerView.findViewHolderForAdapterPosition(adRow)!!.itemView
        assertEquals("Edit PDFs", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        row.findViewById<TextView>(R.id.bCta).performClick()

        var started: Intent? = null
        waitFor {
            // nextStartedActivity removes one intent per call, and generateSequence stops at the
            // first null. This drains the queue up to the first VIEW intent. The `started ?:`
            // keeps a match found on an earlier poll, whose intent is already gone from the queue.
            started = started ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            started != null
        }
        assertEquals(App.PDF_EDITOR.appUrl(), started!!.dataString)
    }
}
