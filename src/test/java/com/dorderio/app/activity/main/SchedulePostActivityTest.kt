package com.dorderio.app.activity.main

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Schedule a post (E3): a linked account is offered, and scheduling the design to it stores the post for it. */
class SchedulePostActivityTest : BackendTest() {
    @Test
    fun schedulingToALinkedAccountStoresThePost() {
        val session = register("poster")
        online()
        // What OAuth2RedirectActivity forwards once Pinterest answers with a code
        call("GET", "schedulepost/pinterest?code=granted", session = session)
        val intent = Intent(RuntimeEnvironment.getApplication(), SchedulePostActivity::class.java).putExtra("argProject", Project().toJson())
        val activity = Robolectric.buildActivity(SchedulePostActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        activity.findViewById<EditText>(R.id.etCaption).setText("Open day on Friday")
        activity.findViewById<android.view.View>(R.id.bSchedule).performClick()
        waitFor { activity.isFinishing }

        val posts = JSONArray(call("GET", "schedulepost/getposts", session = session))
        assertEquals(1, posts.length())
        assertEquals("Open day on Friday", posts.getJSONObject(0).getString("caption"))
        assertEquals(activity.targets.single().id, posts.getJSONObject(0).getString("target_id"))
    }
}
