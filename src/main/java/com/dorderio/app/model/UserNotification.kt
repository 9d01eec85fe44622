package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/**
 * An entry of the notifications screen: social activity (follows, co-creators, stars) or the
 * result of a file conversion ([status] "parsed" or "SUCCESS", with the design in [projectId]).
 */
class UserNotification {
    @SerializedName("type") var notificationType: String? = null
    @SerializedName("action") var notificationAction: String? = null
    @SerializedName("user_id") var userId: String? = null
    @SerializedName("user_name") var userName: String? = null
    @SerializedName("other_user_id") var otherUserId: String? = null
    @SerializedName("other_user_name") var otherUserName: String? = null
    @SerializedName("project_id") var projectId: String? = null
    @SerializedName("project_name") var projectName: String? = null
    @SerializedName("profile_picture") var profilePicture: String? = null
    @SerializedName("file_url") var fileUrl: String? = null
    @SerializedName("data_url") var dataUrl: String? = null
    @SerializedName("status") var status: String? = null
    /** Whether the user follows the one this notification is about. */
    @SerializedName("following") var followState: Boolean = false
    /** Follow requests wait for an answer until accepted. */
    @SerializedName("accepted") var accepted: Boolean = true
    /** Whether the user has seen it on the notifications screen. */
    @SerializedName("viewed") var viewed: Boolean = false
    @SerializedName("id") var requestId: String? = null
    @SerializedName("auth_key") var authKey: String? = null

    /** Notifications about something done ([notificationAction]) count as seen once the screen showed them. */
    val isAction: Boolean get() = notificationAction != null
    val isFriendRequest: Boolean get() = notificationType == "USER" && isActionable()
    /** The design that an invitation to take part is about. */
    val inkiveId: String? get() = projectId
    val objectType: String? get() = notificationType
    val objectId: String? get() = otherUserId
    val ownerUid: String? get() = userId

    fun isUnread(): Boolean = !viewed

    fun type(): String? = notificationType
    fun action(): String? = notificationAction
    fun userId(): String? = userId
    fun otherUserId(): String? = otherUserId
    fun userName(): String = userName.orEmpty()
    fun otherUserName(): String = otherUserName.orEmpty()
    fun projectName(): String = projectName.orEmpty()
    fun projectId(): String? = projectId
    fun profilePicture(): String? = profilePicture
    fun fileUrl(): String? = fileUrl
    /** The conversion's data URL, which [dataUrl] holds. */
    fun link(): String? = dataUrl

    fun isActionable(): Boolean = !accepted
}
