/*
 * Turns one membership JSON object into a ListItem tagged with the workspace id given to the
 * constructor, reading user fields from its nested "user" object.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.ListItem
import com.dorderio.app.utilities.toMultiMap
import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

class LoadWorkspaceUsersMapper(private val id: Long) : (JSONObject) -> ListItem {
    override fun invoke(it: JSONObject) = it.optJSONObject("user").let { user ->
        val userDetails = user?.optJSONArray("details")?.let { toMultiMap(it, "type", "content") }

        ListItem(
            id = it.getLong("id"),
            workspaceId = id,
            userId = user?.getLong("id"),
            description = (userDetails?.get(BrandKitField.EMAIL.key) ?: it.optJSONArray("details")?.let { toMultiMap(it, "type", "content")?.get(
                BrandKitField.EMAIL.key ) })?.firstOrNull(),
            nickname = user?.optStringOrNull("nickname"),
            pictureUrl = userDetails?.get("profile_picture")?.firstOrNull() ?: user?.optStringOrNull("profile_picture"),
            status = it.optInt("status"),
            inviteLink = it.optStringOrNull("invite_link"),
            extra = it
        )
    }
}
