/*
 * Drives the redirect router with chosen targets and parsed links against the test backend.
 * mainFrom runs a redirect through the router and then builds the main screen from the intent the
 * router started. Later checks wait for a fragment, a started activity, a dialog or a backend
 * record. Each link is an ACTION_VIEW intent for a URL on one host. Some redirects take two hops:
 * the router starts a second router, which has to be built before the editor opens.
 */
package com.dorderio.app

import com.dorderio.app.start.BackendTest
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.activity.AccountSetupActivity
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.model.Project
import com.dorderio.app.fragments.ConvertFiles
import com.dorderio.app.fragments.create.Formats
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.util.newIntent
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A redirect, chosen by a sender or parsed from a link, opens its target in the main shell with the value, and the router closes. */
class RedirectActivityTest : BackendTest() {

    @Test
    fun aChosenTargetOpensItsScreenWithTheValue() {
        val app = RuntimeEnvironment.getApplication()
        // Called with the application context, redirect only starts the router, carrying the
        // target and "PDFS" for it to pass on.
        RedirectTarget.TAB.redirect(app, "PDFS")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RedirectActivity::class.java.name, intent.component?.className)

        val router = Robolectric.buildActivity(RedirectActivity::class.java, intent).setup().get()

        // The router starts the main screen during setup(), so the intent is already queued when
        // it is read here.
        val opened = shadowOf(router).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // The target goes on by name as "argTarget" and the value as "item", not as the ordinal
        // the router received.
        assertEquals("TAB", opened.getStringExtra("argTarget"))
        assertEquals("PDFS", opened.getStringExtra("item"))
        assertTrue(router.isFinishing)
    }

    /** Runs [redirect] through the router and opens the main screen that it starts. */
    private fun mainFrom(redirect: Intent): MainActivity {
        // The router's own result is ignored; only the main screen it starts is built and
        // returned.
        Robolectric.buildActivity(RedirectActivity::class.java, redirect).setup()
        return Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun theConvertTargetShowsTheConvertScreen() {
        val app = RuntimeEnvironment.getApplication()
        // CONVERT is sent with no value; the main screen picks the tab from the target alone.
        RedirectTarget.CONVERT.redirect(app)
        val main = mainFrom(shadowOf(app).nextStartedActivity)
        // waitFor polls because the fragment switch happens after setup returns.
        waitFor { main.currentFragment() is ConvertFiles }
    }

    @Test
    fun aCollectionLinkShowsItsFormatsAndAFormatLinkItsTemplates() {
        val session = register("cole")
        // The posted collection holds one format, key a5, so the collection link below must list
        // exactly "A5 flyer".
        call("POST", "brand/companies/$activeCompanyIdBase/formats",
            """{"title":"Flyers","key":"flyers","formats":[{"id":"7","key":"a5","title":"A5 flyer","width":148,"height":210,"unit":"mm"}]}""",
            session, "application/json")
        // The formats are fetched before the links are opened, so the collection and format keys
        // are already known to the app.
        runBlocking { Dorderio.formatsRepository.fetchFormats() }

        val collection = mainFrom(link("https://studio.example/collection/flyers"))
        waitFor { (collection.currentFragment() as? Formats)?.titles?.isNotEmpty() == true }
        assertEquals(listOf("A5 flyer"), (collection.currentFragment() as Formats).titles.map { it.toString() })

        // The format key a5 from the link has to become the selected format on the templates
        // screen.
        val format = mainFrom(link("https://studio.example/new_format?format_id=a5&template_id=5"))
        waitFor { format.currentFragment() is Templates }
        assertEquals("a5", (format.currentFragment() as Templates).selectedLayoutFormat?.key())
    }

    @Test
    fun theBackgroundRemoverAndAnIncentiveOpenOverTheMainScreen() {
        register("rosa")
        mainFrom(link("https://studio.example/remove_background"))
        // The flow name reaches the photo picker as a string extra.
        assertEquals("REMOVE_BACKGROUND", waitForStarted(PhotoPickerActivity::class.java).getStringExtra("argMediaPickingFlow"))

        mainFrom(link("https://studio.example/incentive/setup"))
        waitForStarted(AccountSetupActivity::class.java)

        // An incentive that this version doesn't know is offered to open elsewhere.
        val router = Robolectric.buildActivity(RedirectActivity::class.java, link("https://studio.example/incentive/next_offer")).setup().get()
        // The router is built directly, without mainFrom, and the check only passes once the
        // dialog shows the could_not_load_url text.
        waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == router.getString(com.dorderio.wattpadcovers.R.string.could_not_load_url) }
    }

    @Test
    fun anEditorLinkToAnOwnDesignOpensItInTheEditor() {
        val design = JSONObject(call("POST", "brand/companies/1/designs", "name=Poster", register("edna")))
        Robolectric.buildActivity(RedirectActivity::class.java, link("https://studio.example/editor/?id=${design.getLong("id")}")).setup()
        // The first router hands off to a second RedirectActivity, and the editor starts only
        // after that one is built too.
        Robolectric.buildActivity(RedirectActivity::class.java, waitForStarted(RedirectActivity::class.java)).setup()
        val editor = waitForStarted(DesignEditorActivity::class.java)
        // The editor receives the design as a serialized project, and its title has to match the
        // posted name.
        assertEquals("Poster", Project.parseProject(editor.getStringExtra("argProject")!!)!!.title)
    }

    @Test
    fun aFailedDownloadsContactActionOpensTheSupportFormWithItsReason() {
        register("dora")
        // Support requests are sent to the test backend through this stored URL.
        com.dorderio.core.base.prefs().edit().putString("prefsKeyExternalPingUrl", backend.baseUrl()).commit()
        val app = RuntimeEnvironment.getApplication()
        // What a failed download's notification action carries
        mainFrom(app.newIntent<RedirectActivity>("index" to RedirectTarget.REPORT_ISSUE.ordinal, "item" to "download_timeout"))

        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's custom view depth-first and returns the first EditText, or null if
        // the tree has none.
        fun edit(v: android.view.View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(form.findViewById(android.R.id.custom))!!.setText("It stopped")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The form is sent in the background, so the test polls the backend's tickets until one
        // contains the reason.
        waitFor { JSONArray(call("GET", "support/tickets")).toString().contains("download_timeout") }
    }
}
