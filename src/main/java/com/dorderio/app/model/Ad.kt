package com.dorderio.app.model

import com.dorderio.app.utilities.App
import com.google.gson.annotations.SerializedName

/** One of the app's own ads shown between list items, as the config lists them. */
class Ad {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("tracking_id")
    var trackingId: String? = null

    /** "upgrade", "ai_write", "ai_image", "ai_logo", "dorderio" or the app the ad promotes. */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("action")
    var action: String? = null

    @SerializedName("app")
    var app: App? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cta")
    var callToAction: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null
}
