package com.dorderio.app.model

import com.dorderio.core.util.CoreEvent

/**
 * A backend failure that the user should hear about: the HTTP [statusCode], the call that met it
 * ([reason]), the [id] under which its message is shown only once, and the server's own [message].
 */
class ServerStatusEvent(
    val statusCode: Int,
    val reason: String,
    val id: String,
    val message: String?
) : CoreEvent
