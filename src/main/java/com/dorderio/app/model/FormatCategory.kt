package com.dorderio.app.model

import com.dorderio.app.utilities.appFlavor
import com.google.gson.annotations.SerializedName

/**
 * A section of formats as the backend lists them ("CUSTOM_FORMATS" holds the user's own sizes). A
 * [LayoutFormat] is itself a category of one, so lists of both can be shown together.
 */
open class FormatCategory {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("key")
    var key: String = ""

    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("label")
    var label: String = ""

    @SerializedName("thumb_url")
    var thumbUrl: String? = null

    @SerializedName("visible")
    var isVisible: Boolean = true

    @SerializedName("selected")
    var selected: Boolean = true

    @SerializedName("propagating")
    var isPropagating: Boolean = false

    @SerializedName("automation_enabled")
    var isAutomationEnabled: Boolean = false

    /** Whether the category is one of the automated collections. */
    val isAutomated: Boolean get() = isAutomationEnabled

    /** The app flavours the category is meant for; none means all of them. */
    @SerializedName("apps")
    var apps: List<String>? = null

    val isRelevantToApp: Boolean get() = apps.isNullOrEmpty() || appFlavor in apps.orEmpty()

    @SerializedName("formats")
    var formats: List<LayoutFormat> = emptyList()

    fun title(): String = title

    fun key(): String = key.ifEmpty { name }

    fun formats(): List<LayoutFormat> = formats
}
