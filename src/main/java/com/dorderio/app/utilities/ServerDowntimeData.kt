/*
 * Adds a fixed server-downtime reason and the event's own status-check reason to a JSON object.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.ServerStatusEvent
import com.dorderio.core.util.CoreEvent
import org.json.JSONObject

class ServerDowntimeData(private val event: CoreEvent) : (JSONObject) -> Unit {
    override fun invoke(joData: JSONObject) = putReasonData(joData)

    fun putReasonData(joData: JSONObject) {
        joData.put("reason", "server_downtime")
        // The cast throws ClassCastException when the event is not a ServerStatusEvent.
        joData.put("server_status_check_reason", (event as ServerStatusEvent).reason)
    }
}
