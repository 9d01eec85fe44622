package com.dorderio.app.activity

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.network.ws.PendingDesignWsPinger
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.app.utilities.activeCompanyIdBase
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * C7: template automation loads the template with its collection and sends the request for designs made from it;
 * the design socket tells when they are done, and the app drops the pending request, says so and opens their folder.
 */
class TemplateAutomationTest : BackendTest() {

    @Test
    fun publishingRequestsDesignsFromTheTemplate() {
        // The design socket and the address it was made for outlive an earlier test class's backend.
        runBlocking { PendingDesignWsPinger.closeSocket() }
        val session = register("tara")
        val company = "brand/companies/$activeCompanyIdBase"
        val json = "application/json"
        val campaign = JSONObject(call("POST", "$company/campaigns", """{"name":"Spring"}""", session, json)).getLong("id")
        val format = JSONObject(call("POST", "$company/formats", """{"title":"Square","campaign_id":$campaign}""", session, json)).getLong("id")
        val template = JSONObject(call("POST", "$company/templates",
            """{"name":"Sale","format":$format,"placeholders":{"text":[{"id":"headline","label":"Headline"}]}}""", session, json)).getLong("id")

        call("POST", "$company/placeholders/assets", """{"type":"text","value":"Spring sale"}""", session, json)

        val activity = Robolectric.buildActivity(TemplateAutomationActivity::class.java,
            Intent().putExtra("argTemplateId", template)).setup().get()
        waitFor { activity.findViewById<View>(com.dorderio.wattpadcovers.R.id.bPublish)?.visibility == View.VISIBLE }
        activity.findViewById<View>(com.dorderio.wattpadcovers.R.id.bPublish).performClick()

        waitFor { call("GET", "$company/automations", session = session).let { it.isNotEmpty() && JSONArray(it).length() == 1 } }
        val request = JSONArray(call("GET", "$company/automations", session = session)).getJSONObject(0)
        assertEquals("template", request.getString("type"))
        assertEquals(template, JSONObject(request.getString("params")).getLong("template_id"))

        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val opened = waitForStarted(MainActivity::class.java)
        assertEquals("${request.getLong("folder_id")}:Sale", opened.getStringExtra("item"))
        assertTrue(notifications.getNotification(template.toInt()) != null)
        assertTrue(runBlocking { TemplateAutomation.getPendingRequests() }.isEmpty())
    }
}
