/*
 * Checks that a user's profile shows only that user's designs shared with the viewer, on the
 * requested tab. A friend makes Poster, shared with the follower, and Note, kept private. The
 * profile is then opened from a NotificationsActivity with viewUserProfile, and the FriendProjects
 * fragment must carry the user id and tab index in its arguments and list only Poster. A
 * ProfileActivity started without any user must finish at once.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.fragments.FriendProjects
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getActiveCompanyIdBase
import org.json.JSONObject
import com.dorderio.app.utilities.viewUserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** A user's profile, opened as a notification's name opens it, shows that user's projects that are shared with the viewer, on the asked tab; without a user it closes. */
class ProfileActivityTest : BackendTest() {
    @Test
    fun aUsersProfileShowsTheirProjectsOnTheAskedTab() {
        val friendSession = register("friend", signIn = false)
        val friend = friendSession.getLong("id").toString()
        val follower = register("follower").getLong("id")
        // The friend's poster is shared with the follower; their note isn't.
        val poster = JSONObject(call("POST", "brand/companies/${getActiveCompanyIdBase()}/designs", "{\"name\":\"Poster\"}", friendSession, "application/json"))
        // The share names the follower by numeric id, not by email.
        call("POST", "brand/companies/${getActiveCompanyIdBase()}/designs/${poster.getLong("id")}/permissions", "{\"user\":\"$follower\",\"role\":\"shared\"}", friendSession, "application/json")
        call("POST", "brand/companies/${getActiveCompanyIdBase()}/designs", "{\"name\":\"Note\"}", friendSession, "application/json")
        // The tab index 3 passed here must come back as the fragment's index argument.
        Robolectric.buildActivity(NotificationsActivity::class.java).setup().get().viewUserProfile(friend, 3)

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, waitForStarted(ProfileActivity::class.java)).setup().get()
        var shown: FriendProjects? = null
        waitFor { shown = profile.supportFragmentManager.fragments.filterIsInstance<FriendProjects>().firstOrNull(); shown?.isResumed == true }
        assertEquals(friend, shown!!.requireArguments().getString("item"))
        assertEquals(3, shown!!.requireArguments().getInt("index"))
        waitFor { shown!!.items.isNotEmpty() }
        assertEquals(listOf("Poster"), shown!!.items.map { it.title })

        // A ProfileActivity built with no intent extras is expected to finish right away.
        assertTrue(Robolectric.buildActivity(ProfileActivity::class.java).setup().get().isFinishing)
    }
}
