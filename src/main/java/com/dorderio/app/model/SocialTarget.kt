package com.dorderio.app.model

import com.dorderio.app.utilities.App
import com.google.gson.annotations.SerializedName

/** A social account or page that designs can be posted to. */
class SocialTarget(
    @SerializedName("platform") val platform: App,
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("access_token") val accessToken: String
)
