/*
 * Feeds Gson a whole web-socket frame and checks that its inner message comes out as the
 * automation, with status, workspace id and a payload that reads as a JSON object with its nested
 * array intact.
 */
package com.dorderio.app.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Automation progress comes over the web socket; its finished design travels as the payload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WsMessageTest {

    @Test
    fun aDoneMessageCarriesItsAutomationAndPayload() {
        val msg = Gson().fromJson(
            """{"channel":"webrand_campaign_42","request_id":"r-1","message":{"status":"done","campaign_id":7,
                "workspace_id":42,"payload":{"encoded_id":"abc","pages":[1,2]}}}""",
            WsMessage::class.java
        )
        // The !! fails the test with a NullPointerException if Gson leaves the automation null,
        // for instance when the frame has no inner message.
        val automation = msg.automation!!
        assertEquals("done", automation.status)
        assertEquals(42L, automation.workspaceId)
        assertEquals("abc", automation.payload!!.getString("encoded_id"))
        assertEquals(2, automation.payload!!.getJSONArray("pages").length())
    }
}
