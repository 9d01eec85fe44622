package com.dorderio.app.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * A progress or result message of a template automation (designs made for a workspace, a
 * collection or one template), as it comes by push or over the web socket.
 */
class AutomationMessage {
    @SerializedName("status") var status: String? = null
    @SerializedName("request_id") var requestId: String? = null
    @SerializedName("notification_id") var notificationId: Int? = null
    @SerializedName("record_count") var recordCount: Int? = null
    @SerializedName("progress") var progress: Int? = null
    @SerializedName("total") var total: Int? = null
    @SerializedName("company_id") var companyId: Long? = null
    @SerializedName("folder_id") var folderId: Long? = null
    @SerializedName("category_id") var categoryId: Long? = null
    @SerializedName("linked_templates_folder_id") var linkedTemplatesFolderId: Long? = null
    @SerializedName("project_id") var projectId: String? = null
    @SerializedName("workspace_id") var workspaceId: Long? = null
    @SerializedName("collection_id") var collectionId: Long? = null
    @SerializedName("campaign_id") var campaignId: Long? = null
    @SerializedName("origin") var origin: String? = null
    @SerializedName("propagation_type") var propagationType: String? = null
    @SerializedName("payload") var payloadJson: JsonObject? = null

    /** The finished design's data, when the message brings one. */
    val payload: JSONObject? get() = payloadJson?.let { JSONObject(it.toString()) }
}
