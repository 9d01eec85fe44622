/*
 * The terms link is opened through OpenTextInWebContainer from a bare host, and
 * WebContainerActivity is built from the intent this starts. The WebView's last loaded URL must be
 * the test backend's base URL plus "terms", so Constants.termsUrl resolves against the backend the
 * app is pointed at.
 */
package com.dorderio.app.activity

import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.activity.main.OpenTextInWebContainer
import com.dorderio.app.utilities.Constants
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The terms open in the web screen, from the backend that the app is pointed at. */
class WebContainerActivityTest : BackendTest() {
    @Test
    fun termsOpenFromTheBackend() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        OpenTextInWebContainer(TextView(host))(Constants.termsUrl)
        val page = Robolectric.buildActivity(WebContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // lastLoadedUrl is read from the shadow WebView, which records the load without fetching
        // anything.
        assertEquals(backend.baseUrl() + "terms", shadowOf(page.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }
}
