/*
 * Passes a ServerStatusEvent to ServerDowntimeData and reads the fields that invoke writes into a
 * JSONObject. It then shows that invoke throws ClassCastException for any other CoreEvent.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.ServerStatusEvent
import com.dorderio.core.util.CoreEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The support ticket that a server-status alert opens carries the downtime reason and the failed call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerDowntimeDataTest {
    @Test
    fun ticketDataNamesTheDowntimeAndTheFailedCall() {
        val joData = JSONObject()
        // The event's second argument, "designs/list", is what should come back as
        // server_status_check_reason.
        ServerDowntimeData(ServerStatusEvent(503, "designs/list", "status-1", null)).invoke(joData)
        assertEquals("server_downtime", joData.getString("reason"))
        assertEquals("designs/list", joData.getString("server_status_check_reason"))
    }

    @Test(expected = ClassCastException::class)
    fun otherEventsAreRejected() {
        // An anonymous CoreEvent that is not a ServerStatusEvent fails the cast inside invoke.
        ServerDowntimeData(object : CoreEvent {}).invoke(JSONObject())
    }
}
