package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.notificationsLock
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * A design shared with the user and an invitation to a workspace wait in the inbox with accept and decline;
 * accepting answers the backend, and the sharer's picture opens the sharer's profile.
 */
class NotificationsAnswersTest : BackendTest() {
    @Test
    fun aSharedDesignAndAnInviteAreAcceptedFromTheInbox() {
        val owner = register("sharer", signIn = false)
        val mate = register("mate")
        val designs = "brand/companies/${getActiveCompanyIdBase()}/designs"
        val design = JSONObject(call("POST", designs, "{\"name\":\"Menu\"}", owner, "application/json"))
        call("POST", "$designs/${design.getLong("id")}/permissions", "{\"user\":\"mate@example.org\",\"role\":\"shared\"}", owner, "application/json")
        // The sharer has only a personal space, and invites from it.
        assertEquals(201, status("POST", "brand/companies/${getActiveCompanyIdBase()}/memberships", "email=mate%40example.org", owner))
        online()

        val inbox = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        fun answerable(): List<View> {
            val list = inbox.recyclerView()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.bAccept) != null }
        }
        waitFor { answerable().size == 2 }

        answerable().first().findViewById<View>(R.id.ivProfilePicture).performClick()
        assertEquals(owner.getLong("id").toString(), waitForStarted(ProfileActivity::class.java).getStringExtra("item"))

        answerable().first().findViewById<View>(R.id.bAccept).performClick()
        waitFor { answerable().size == 1 }
        answerable().first().findViewById<View>(R.id.bAccept).performClick()
        waitFor { answerable().isEmpty() }

        // The screen's marking of what it showed as viewed ends before the test does (it holds a lock that outlives the test).
        waitFor { !notificationsLock.isLocked }
        val answered = JSONObject(call("GET", "app/notification", session = mate)).getJSONArray("already_viewed")
        assertEquals(listOf(true, true), (0 until answered.length()).map { answered.getJSONObject(it).getBoolean("accepted") })
    }
}
