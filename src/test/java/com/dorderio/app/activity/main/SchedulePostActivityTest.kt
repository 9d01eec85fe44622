/*
 * Checks post scheduling end to end. linkedUser registers a user and links an account with the
 * same code call that the OAuth redirect makes. schedule opens SchedulePostActivity for a blank
 * project, taps the one offered target, types a caption, schedules, and waits for the screen to
 * finish. The tests then read the stored posts and targets over the API, check that the OAuth
 * state sent with a sign-in is matched on return and changes on the next sign-in, and count the
 * rows of the drawer's Schedule screen.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.DrawerItem
import com.dorderio.app.OAuth2RedirectActivity
import com.dorderio.app.fragments.Schedule
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.App
import com.google.android.material.navigation.NavigationView
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Schedule a post (E3): a linked account is offered, and scheduling the design to it stores the post for it. */
class SchedulePostActivityTest : BackendTest() {
    /** A user with a linked account, as OAuth2RedirectActivity forwards it once Pinterest answers with a code. */
    private fun linkedUser(name: String) = register(name).also {
        // The device must be online before the linking call.
        online()
        // A code of "granted" in this call links an account to the session.
        call("GET", "schedulepost/pinterest?code=granted", session = it)
    }

    /** Schedules the design with [caption] to the linked account. */
    private fun schedule(caption: String): SchedulePostActivity {
        // A blank Project's JSON is enough to open the screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), SchedulePostActivity::class.java).putExtra("argProject", Project().toJson())
        val activity = Robolectric.buildActivity(SchedulePostActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is filled asynchronously; one row is expected, the single linked account.
        waitFor { list.childCount == 1 }
        // Tapping the row picks the account as the post's target.
        list.getChildAt(0).performClick()
        activity.findViewById<EditText>(R.id.etCaption).setText(caption)
        activity.findViewById<android.view.View>(R.id.bSchedule).performClick()
        // The screen finishing is taken as the sign that the post was sent, so callers can query
        // the backend straight after.
        waitFor { activity.isFinishing }
        return activity
    }

    @Test
    fun schedulingToALinkedAccountStoresThePost() {
        // The session is kept so the posts can be read as this user.
        val session = linkedUser("poster")
        val activity = schedule("Open day on Friday")

        val posts = JSONArray(call("GET", "schedulepost/getposts", session = session))
        assertEquals(1, posts.length())
        assertEquals("Open day on Friday", posts.getJSONObject(0).getString("caption"))
        // single() fails if the screen offered more than one target. The stored post must point at
        // that target's id.
        assertEquals(activity.targets.single().id, posts.getJSONObject(0).getString("target_id"))
    }

    /** Pinterest answers a sign-in with the state that the sign-in sent: the account is linked, and the next sign-in sends another state. */
    @Test
    fun theAnswerToASignInLinksTheAccount() {
        // This user is registered but has no linked account; the redirect below must link it.
        val session = register("lin")
        online()
        val intent = Intent(RuntimeEnvironment.getApplication(), SchedulePostActivity::class.java).putExtra("argProject", Project().toJson())
        val activity = Robolectric.buildActivity(SchedulePostActivity::class.java, intent).setup().get()
        // startOAuth starts an activity whose data uri carries the sign-in's state as a query
        // parameter.
        activity.startOAuth(App.PINTEREST)
        // nextStartedActivity removes the intent, so the later check reads only the second
        // sign-in's intent.
        val state = shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("state")

        // The redirect arrives as the platform would deliver it: a VIEW intent on the pdk1 scheme
        // with a code and the same state.
        Robolectric.buildActivity(OAuth2RedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("pdk1://?code=granted&state=$state"))).setup()
        // Linking is asynchronous, so the targets are polled until one appears.
        waitFor { JSONArray(call("GET", "schedulepost/targets", session = session)).length() == 1 }

        activity.startOAuth(App.PINTEREST)
        // A new sign-in must send a fresh state rather than reuse the one just answered.
        assertNotEquals(state, shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("state"))
    }

    @Test
    fun myPostsListsThePostsScheduled() {
        // The session is not needed here; the posts are checked on the app's own screen.
        linkedUser("pia")
        schedule("Open day on Friday")
        schedule("Sale on Monday")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer action is fired through the menu, as a tap on the Schedule item would be.
        main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.SCHEDULE.menuItemId, 0)
        // The fragment is added before its view exists, so the test waits for the view before
        // reading its list.
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<Schedule>().any { it.view != null } }
        val posts = main.supportFragmentManager.fragments.filterIsInstance<Schedule>().single().recyclerView
        // Both the adapter's count and the laid-out children must reach 2, so that both posts are
        // actually shown.
        waitFor { posts.adapter?.itemCount == 2 && posts.childCount == 2 }
    }
}
