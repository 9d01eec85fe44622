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

    /** Whether the workspace is still handing this category's templates on to its linked workspaces. */
    val isInProgress: Boolean get() = isPropagating

    /** The token of the last synchronization of the category's formats; null to synchronize again. */
    @SerializedName("sync_token")
    var syncToken: String? = null

    @Transient
    var synced: Boolean = false

    @SerializedName("automation_enabled")
    var isAutomationEnabled: Boolean = false

    /** Whether the category is one of the automated collections. */
    val isAutomated: Boolean get() = isAutomationEnabled

    /** The app flavours the category is meant for; none means all of them. */
    @SerializedName("apps")
    var apps: List<String>? = null

    val isRelevantToApp: Boolean get() = apps.isNullOrEmpty() || appFlavor in apps.orEmpty()

    /** The automated collection's campaign that the category's templates come from. */
    @SerializedName("campaign_id")
    var campaignId: Long? = null

    /** That campaign, when the section carries it. */
    @SerializedName("campaign")
    var campaign: Campaign? = null

    /** Locked categories are offered only to the plans that unlock them. */
    @SerializedName("locked")
    var locked: Boolean = false

    /** Offered by the backend in this app. */
    open val isAvailable: Boolean get() = isVisible && isRelevantToApp

    /** Left out by the user in the format order. */
    fun isHidden(): Boolean = !selected

    fun isLocked(): Boolean = locked

    @SerializedName("formats")
    var formats: List<LayoutFormat> = emptyList()

    /** The category shows its formats in the format order screen. */
    @Transient
    var isExpanded: Boolean = false

    fun title(): String = title

    fun key(): String = key.ifEmpty { name }

    fun formats(): List<LayoutFormat> = formats
}
