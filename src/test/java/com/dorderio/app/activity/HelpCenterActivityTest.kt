/*
 * Starts the help centre from a plain host activity through showHelpCenter, then builds the help
 * screen from the intent that call started. It checks that the web view loaded the help centre url
 * with JavaScript on.
 */
package com.dorderio.app.activity

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.showHelpCenter
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The help centre and the web pages (terms, privacy) open in the app's web screens. */
class HelpCenterActivityTest : BackendTest() {
    @Test
    fun helpCentreLoadsItsPagesWithScripts() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.showHelpCenter()
        // nextStartedActivity returns the intent showHelpCenter started, so the screen is built
        // exactly as the app addressed it.
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val web = help.findViewById<WebView>(R.id.wv)
        assertEquals(Constants.helpCenterUrl(), shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }
}
