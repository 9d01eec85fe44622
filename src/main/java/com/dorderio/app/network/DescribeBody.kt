package com.dorderio.app.network

/** A failed answer's content for the log: its message where it has one. */
fun describeBody(body: Any?): String =
    (body as? org.json.JSONObject)?.optString("message")?.takeIf { it.isNotEmpty() } ?: body?.toString() ?: "no content"
