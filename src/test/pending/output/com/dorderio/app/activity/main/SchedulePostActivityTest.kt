package com.dorderio.app.activity.main

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.OutputBackend
import com.dorderio.app.model.Project
import com.dorderio.app.start.StartDorderio
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf

/** Schedule a post (E3): a linked account is offered, and scheduling the design to it stores the post for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class SchedulePostActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = OutputBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = OutputBackend.stop()
    }

    @Test
    fun schedulingToALinkedAccountStoresThePost() {
        OutputBackend.signUp("poster@example.org")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // What OAuth2RedirectActivity forwards once Pinterest answers with a code
        OutputBackend.call("GET", "api/schedulepost/pinterest?code=granted")
        val intent = Intent(RuntimeEnvironment.getApplication(), SchedulePostActivity::class.java).putExtra("argProject", Project().toJson())
        val activity = Robolectric.buildActivity(SchedulePostActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        OutputBackend.waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        activity.findViewById<EditText>(R.id.etCaption).setText("Open day on Friday")
        activity.findViewById<android.view.View>(R.id.bSchedule).performClick()
        OutputBackend.waitFor { activity.isFinishing }

        val posts = JSONArray(OutputBackend.call("GET", "api/schedulepost/getposts"))
        assertEquals(1, posts.length())
        assertEquals("Open day on Friday", posts.getJSONObject(0).getString("caption"))
        assertEquals(activity.targets.single().id, posts.getJSONObject(0).getString("target_id"))
    }
}
