/*
 * Tests a JSON object: true when its "user" field equals the stored user id.
 */
package com.dorderio.app.model

import org.json.JSONObject

private class CollaborationPermissionMatcher(private val currentUserId: Long) : (JSONObject) -> Boolean {
    override operator fun invoke(it: JSONObject) = it.optLong("user") == currentUserId
}
