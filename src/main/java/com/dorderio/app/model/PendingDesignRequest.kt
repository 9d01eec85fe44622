/*
 * Describes a pending design automation that waits on a channel, identified by an id and an
 * AutomationType. fromMessage rebuilds a request from an incoming WsMessage by stripping the
 * channel prefixes and inferring the type from the automation payload. channelId and
 * channelSubscriptionMessage give the channel name and the JSON used to subscribe to it.
 */
package com.dorderio.app.model

import androidx.compose.runtime.internal.StabilityInferred
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getUserHash
import com.google.android.gms.common.annotation.KeepName

/**
 * @param type What the parameter [id] refers to.
 * @param creationTimeMs The time this request was created.
 */
@StabilityInferred(parameters = 0)
data class PendingDesignRequest(
    @KeepName val id: String,
    @KeepName val type: AutomationType,
    @KeepName val creationTimeMs: Long = System.currentTimeMillis(),
    @KeepName var projectId: String? = null,
    @KeepName var folderId: Long? = null,
    @KeepName var companyId: Long? = null,
    @KeepName var triggeredFromCompanyId: String? = null,
    @KeepName val campaignId: Long? = null
) {
    companion object {
        private const val AUTOMATION_CHANNEL_PREFIX = "content_automation_"
        internal const val PROPAGATION_CHANNEL_PREFIX = "webrand_campaign_"
        const val TEMPORARY_ID = "###TEMP###"
        fun fromMessage(msg: WsMessage): PendingDesignRequest {
            // removePrefix changes the string only when the prefix is present, so either prefix is
            // removed. For example, "webrand_campaign_42" gives "42".
            val id: String = msg.channel.removePrefix(AUTOMATION_CHANNEL_PREFIX).removePrefix(PROPAGATION_CHANNEL_PREFIX)
            // A workspace id takes priority over a collection id. When there is no automation
            // payload, or it has neither id, the type falls back to TEMPLATE.
            val type = msg.automation?.run {
                when {
                    workspaceId != null -> AutomationType.WORKSPACE
                    collectionId != null -> AutomationType.COLLECTION
                    else -> AutomationType.TEMPLATE
                }
            } ?: AutomationType.TEMPLATE
            // The collection id maps to folderId and the workspace id maps to companyId.
            // triggeredFromCompanyId stays null, and creationTimeMs takes its default value of the
            // current time.
            return PendingDesignRequest(id, type, projectId = msg.automation?.projectId, folderId = msg.automation?.collectionId, companyId = msg.automation?.workspaceId, campaignId = msg.automation?.campaignId)
        }

        /**
         * Strips the prefixes in the same order as fromMessage, but from a bare channel name.
         */
        fun stripPrefixes(name: String) = name.removePrefix(AUTOMATION_CHANNEL_PREFIX).removePrefix(PROPAGATION_CHANNEL_PREFIX)
    }

    /**
     * The name of the channel subscribed to for this request.
     */
    val channelId get() = (if (type == AutomationType.WORKSPACE && campaignId != null) PROPAGATION_CHANNEL_PREFIX else AUTOMATION_CHANNEL_PREFIX) + id

    /**
     * The JSON message to send when subscribing to [channelId].
     */
    val channelSubscriptionMessage get() = "{\"channel\":\"$channelId\",\"credentials\":{\"token\":\"${getCurrentUserToken()}\",\"hash\":\"${getUserHash()}\"}}"

    /**
     * Leaves out creationTimeMs and triggeredFromCompanyId, so two requests for the same target
     * that were created at different times are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is PendingDesignRequest &&
        id == other.id &&
        type == other.type &&
        projectId == other.projectId &&
        folderId == other.folderId &&
        companyId == other.companyId &&
        campaignId == other.campaignId

    /**
     * Hashes a string built from channelId and the compared fields. channelId depends only on id,
     * type and campaignId, so equal requests give equal hashes.
     */
    override fun hashCode() = (channelId + type + projectId + folderId + companyId + campaignId).hashCode()
}
