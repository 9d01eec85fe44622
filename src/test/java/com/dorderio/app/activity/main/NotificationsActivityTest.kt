package com.dorderio.app.activity.main

import android.view.View
import android.widget.TextView
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.net.URLEncoder

/** The notifications inbox lists what the backend reported (a PDF taken into a design) and marks it viewed. */
class NotificationsActivityTest : BackendTest() {
    @Test
    fun importedPdfIsListedAndMarkedViewed() {
        val session = register("inbox")
        val design = JSONObject(call("POST", "brand/companies/${getActiveCompanyIdBase()}/designs", "{\"name\":\"Flyer\"}", session, "application/json"))
        call("POST", "receive", "pdf_file=${URLEncoder.encode(uploadPdf("flyer.pdf", session), "UTF-8")}&project_id=${design.getString("encoded_id")}", session)

        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()

        waitFor { activity.items.isNotEmpty() }
        val list = activity.recyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewById<TextView>(R.id.tvNotification).text.toString()
        assertTrue(row, row.startsWith(activity.getString(R.string.ready_to_edit_everything_in_s, "")))
        waitFor { JSONObject(call("GET", "app/notification", session = session)).getJSONArray("already_viewed").length() == 1 }
        assertEquals(0, JSONObject(call("GET", "app/notification", session = session)).getJSONArray("notifications").length())
    }
}
