package com.dorderio.app.activity

import android.content.Intent
import android.view.View
import com.dorderio.app.BackendTest
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.activeCompanyIdBase
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** C7: template automation loads the template with its collection and sends the request for designs made from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class TemplateAutomationTest : BackendTest() {

    @Test
    fun publishingRequestsDesignsFromTheTemplate() {
        val session = register("tara")
        val company = "brand/companies/$activeCompanyIdBase"
        val json = "application/json"
        val campaign = JSONObject(call("POST", "$company/campaigns", """{"name":"Spring"}""", session, json)).getLong("id")
        val format = JSONObject(call("POST", "$company/formats", """{"title":"Square","campaign_id":$campaign}""", session, json)).getLong("id")
        val template = JSONObject(call("POST", "$company/templates",
            """{"name":"Sale","format":$format,"placeholders":{"headline":{"type":"text","value":"Spring sale"}}}""", session, json)).getLong("id")

        val activity = Robolectric.buildActivity(TemplateAutomationActivity::class.java,
            Intent().putExtra("argTemplateId", template)).setup().get()
        waitFor { activity.findViewById<View>(com.dorderio.wattpadcovers.R.id.bPublish)?.visibility == View.VISIBLE }
        activity.findViewById<View>(com.dorderio.wattpadcovers.R.id.bPublish).performClick()

        waitFor { JSONArray(call("GET", "$company/automations", session = session)).length() == 1 }
        val request = JSONArray(call("GET", "$company/automations", session = session)).getJSONObject(0)
        assertEquals("template", request.getString("type"))
        assertEquals(template, JSONObject(request.getString("params")).getLong("template_id"))
    }
}
