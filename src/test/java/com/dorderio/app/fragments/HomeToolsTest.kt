/*
 * Opens the tools tab in FabContainerActivity without a backend. It checks that the button for the
 * sibling app carries the get label and, when clicked, opens the app's store listing through an
 * ACTION_VIEW market uri.
 */
package com.dorderio.app.fragments

import android.content.Intent
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.start.StartDorderio
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** C2: the tools tab offers a sibling app that isn't installed to get, and sends the user to its store page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class HomeToolsTest {

    @Test
    fun aSiblingAppThatIsMissingIsOfferedFromTheStore() {
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.HOME_TOOLS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        // Idling the main looper lets the tab bind its views before the button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val get = activity.findViewById<TextView>(R.id.bGetCommunicatorAi)
        // Robolectric's package manager has no such app installed, so the button offers to get it
        // rather than open it.
        assertEquals(activity.getString(R.string.get), get.text.toString())

        get.performClick()

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.dorderio.communicator", store.dataString)
    }
}
