package com.dorderio.app.activity.main

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The notifications inbox lists what the backend reported (a PDF taken into a design, a file that its queue made or failed to) and marks it viewed. */
class NotificationsActivityTest : BackendTest() {
    /** The text of the inbox's first row, once it is listed. */
    private fun firstRow(activity: NotificationsActivity): TextView {
        waitFor { activity.items.isNotEmpty() }
        val list = activity.recyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewById(R.id.tvNotification)
    }

    @Test
    fun importedPdfIsListedAndMarkedViewed() {
        val session = register("inbox")
        val design = JSONObject(call("POST", "brand/companies/${getActiveCompanyIdBase()}/designs", "{\"name\":\"Flyer\"}", session, "application/json"))
        call("POST", "receive", "pdf_file=${URLEncoder.encode(uploadPdf("flyer.pdf", session), "UTF-8")}&project_id=${design.getString("encoded_id")}", session)

        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()

        val row = firstRow(activity).text.toString()
        assertTrue(row, row.startsWith(activity.getString(R.string.ready_to_edit_everything_in_s, "")))
        waitFor { JSONObject(call("GET", "app/notification", session = session)).getJSONArray("already_viewed").length() == 1 }
        assertEquals(0, JSONObject(call("GET", "app/notification", session = session)).getJSONArray("notifications").length())
    }

    /** A PDF shrunk in the backend's queue is listed by its conversion's message, and a tap on that opens the file. */
    @Test
    fun aFinishedConversionIsListedByItsMessageAndOpensTheFile() {
        val session = register("shrinker")
        call("POST", "compresspdf", "pdf_file=${URLEncoder.encode(uploadPdf("flyer.pdf", session), "UTF-8")}", session)
        val file = JSONObject(call("GET", "app/notification", session = session)).getJSONArray("notifications").getJSONObject(0).getString("file_url")

        val row = firstRow(Robolectric.buildActivity(NotificationsActivity::class.java).setup().get())
        waitFor { row.text.toString() == "flyer.pdf is ready" }
        (row.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(row) }
        var opened = false
        waitFor {
            opened = opened || generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .any { (it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it).dataString == file }
            opened
        }
    }

    /** A job of the backend's queue that fails (its PDF is gone) is listed among the new notices as a failed one, under their title. */
    @Test
    fun aFailedJobIsListedAsFailedAmongTheNew() {
        val session = register("unlucky")
        call("POST", "compresspdf", "pdf_file=${URLEncoder.encode(backend.baseUrl() + "files/gone.pdf", "UTF-8")}", session)

        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.failed_to_import_s, "PDF"), firstRow(activity).text.toString())
        assertEquals("New", activity.getSectionTitle(0))
        // The row sits below the header that its section's title is drawn in.
        val list = activity.recyclerView()
        assertTrue(activity.getSectionHeaderHeight(0) > 0)
        assertEquals(activity.getSectionHeaderHeight(0), list.layoutManager!!.getTopDecorationHeight(list.getChildAt(0)))
    }

    /** In a workspace with PDF tools, a PDF taken into a design opens in the editor from its notification, and the editor open before closes. */
    @Test
    fun aParsedPdfOpensInTheEditorInPlaceOfTheOpenOne() {
        val app = RuntimeEnvironment.getApplication()
        val session = register("reader")
        val company = openPdfToolsWorkspace(session)
        val designs = "brand/companies/${company.getLong("id")}/designs"
        val card = Project.parseProject(call("POST", designs, "{\"name\":\"Card\"}", session, "application/json"))!!
        val flyer = JSONObject(call("POST", designs, "{\"name\":\"Flyer\"}", session, "application/json")).getString("encoded_id")
        call("POST", "receive", "pdf_file=${URLEncoder.encode(uploadPdf("flyer.pdf", session), "UTF-8")}&project_id=$flyer", session)
        online()
        RedirectTarget.OPEN_EDITOR.open(app, card.encodedId, preloadedProject = card)
        val editor = Robolectric.buildActivity(DesignEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val row = firstRow(Robolectric.buildActivity(NotificationsActivity::class.java).setup().get())
        (row.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).last().onClick(row) }
        assertEquals(flyer, waitForStarted(DesignEditorActivity::class.java).getStringExtra("argProjectId"))
        assertTrue(editor.isFinishing)
    }
}
