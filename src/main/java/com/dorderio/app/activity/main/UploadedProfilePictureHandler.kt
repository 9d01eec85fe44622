/*
 * Handles the API reply to a profile picture upload. On success it saves the url to preferences
 * and notifies the activity; otherwise it shows an error if the activity allows it.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.preferences
import com.dorderio.core.base.putString
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class UploadedProfilePictureHandler(private val url: String, private val activity: EditProfileActivity) : suspend (ApiResponse<JSONObject>) -> (Unit) {
    override suspend fun invoke(response: ApiResponse<JSONObject>) {
        // A null result counts as a failure.
        if (response.result?.getBoolean("success") == true) {
            preferences().putString("profile_picture", url)
            activity.onProfilePictureUpdated(url)
        } else if (activity.canShowError())
            activity.showApiError(response, R.string.failed_to_load_image, "picture_resize")
    }
}
