package com.dorderio.app.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.TextView
import com.dorderio.app.Dorderio
import com.dorderio.app.RedirectActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.App
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An "ads" link opens a page for each sibling app that the config's ads promote; its button opens the app's store link, or the app once installed. */
class MoreAppsActivityTest : BackendTest() {
    @Test
    fun aPromotedAppOpensItsStoreLinkOrTheInstalledApp() {
        val pdfEditor = App.PDF_EDITOR.packageName
        call("POST", "business/ads", """{"type":"pdf","app":"PDF_EDITOR","title":"Edit PDFs","link":"${App.PDF_EDITOR.appUrl()}"}""", register("promoter"), "application/json")
        // The config is fetched here so that the ad is in it before the link is opened.
        runBlocking { Dorderio.configService.fetchConfig() }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("covers://app/ads"))
        Robolectric.buildActivity(RedirectActivity::class.java, link).setup()
        val activity = Robolectric.buildActivity(MoreAppsActivity::class.java, waitForStarted(MoreAppsActivity::class.java)).setup().get()
        val app = RuntimeEnvironment.getApplication()
        fun open(): Intent {
            waitFor { activity.findViewById<TextView>(R.id.tvOpen) != null }
            activity.findViewById<TextView>(R.id.tvOpen).performClick()
            var started: Intent? = null
            waitFor {
                // The first intent that is either a view or aims at the editor's package is kept
                // across polls, and others are skipped.
                started = started ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW || it.component?.packageName == pdfEditor }
                started != null
            }
            return started!!
        }

        assertEquals(App.PDF_EDITOR.appUrl(), open().dataString)

        val main = ComponentName(pdfEditor, "$pdfEditor.Main")
        // The installed package gets a MAIN and LAUNCHER activity, which the second tap's intent
        // must name.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pdfEditor })
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals(main, open().component)
    }
}
