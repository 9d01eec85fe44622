package com.dorderio.app.activity.main

import com.dorderio.app.fragments.FriendProjects
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.viewUserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** A user's profile, opened as a notification's name opens it, shows that user's projects on the asked tab; without a user it closes. */
class ProfileActivityTest : BackendTest() {
    @Test
    fun aUsersProfileShowsTheirProjectsOnTheAskedTab() {
        val friend = register("friend", signIn = false).getLong("id").toString()
        register("follower")
        Robolectric.buildActivity(NotificationsActivity::class.java).setup().get().viewUserProfile(friend, 3)

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, waitForStarted(ProfileActivity::class.java)).setup().get()
        var shown: FriendProjects? = null
        waitFor { shown = profile.supportFragmentManager.fragments.filterIsInstance<FriendProjects>().firstOrNull(); shown?.isResumed == true }
        assertEquals(friend, shown!!.requireArguments().getString("item"))
        assertEquals(3, shown!!.requireArguments().getInt("index"))

        assertTrue(Robolectric.buildActivity(ProfileActivity::class.java).setup().get().isFinishing)
    }
}
