package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.fragments.UserProjects
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.notificationsLock
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A design shared with the user and an invitation to a workspace wait in the inbox with accept and decline;
 * accepting answers the backend, and the sharer's picture opens the sharer's profile.
 */
class NotificationsAnswersTest : BackendTest() {
    private fun answerable(inbox: NotificationsActivity): List<View> {
        val list = inbox.recyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.bAccept) != null }
    }

    /** [ownerName] shares a design with [mateName], who is signed in; gives both sessions. */
    private fun shareADesign(ownerName: String, mateName: String): Pair<JSONObject, JSONObject> {
        val owner = register(ownerName, signIn = false)
        val mate = register(mateName)
        val designs = "brand/companies/${getActiveCompanyIdBase()}/designs"
        val design = JSONObject(call("POST", designs, "{\"name\":\"Menu\"}", owner, "application/json"))
        call("POST", "$designs/${design.getLong("id")}/permissions", "{\"user\":\"$mateName@example.org\",\"role\":\"shared\"}", owner, "application/json")
        return owner to mate
    }

    @Test
    fun aSharedDesignAndAnInviteAreAcceptedFromTheInbox() {
        val (owner, mate) = shareADesign("sharer", "mate")
        // The sharer has only a personal space, and invites from it.
        assertEquals(201, status("POST", "brand/companies/${getActiveCompanyIdBase()}/memberships", "email=mate%40example.org", owner))
        online()

        val inbox = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        fun answerable() = answerable(inbox)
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

    /** A workspace invitation declined in the inbox takes the membership back and is not asked again. */
    @Test
    fun aDeclinedInvitationStaysDeclined() {
        val owner = shareADesign("host", "ana").first
        val company = JSONObject(call("POST", "brand/companies", """{"name":"Cafe"}""", owner, "application/json")).getLong("id")
        call("POST", "brand/companies/$company/memberships", "email=ana%40example.org", owner)
        online()

        val inbox = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        waitFor { answerable(inbox).size == 2 }
        answerable(inbox)[inbox.items.indexOfFirst { it.projectId == "$company" }].findViewById<View>(R.id.bDecline).performClick()
        waitFor { JSONArray(call("GET", "brand/companies/$company/memberships", session = owner)).length() == 1 }
        waitFor { !notificationsLock.isLocked }

        val again = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        waitFor { again.items.isNotEmpty() }
        assertEquals(listOf("Menu"), again.items.filter { it.isActionable() }.map { it.projectName() })
    }

    /** An accepted share tells the designs' lists to fetch their designs anew (cmdRefreshProjects). */
    @Test
    fun anAcceptedShareReloadsTheDesignsList() {
        val mate = shareADesign("giver", "taker").second
        val designs = "brand/companies/${getActiveCompanyIdBase()}/designs"
        call("POST", designs, "name=Draft", mate)
        online()
        val main = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.USER_PROJECTS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        val list = main.supportFragmentManager.fragments.filterIsInstance<UserProjects>().single()
        waitFor { list.items.any { it.title == "Draft" } }
        // A design made on another device meanwhile, which the list hasn't fetched.
        call("POST", designs, "name=Flyer", mate)

        val inbox = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        waitFor { answerable(inbox).size == 1 }
        answerable(inbox).single().findViewById<View>(R.id.bAccept).performClick()
        waitFor { list.items.any { it.title == "Flyer" } }
        waitFor { !notificationsLock.isLocked }
    }
}
