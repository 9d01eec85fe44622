package com.dorderio.app.model

import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/** A design scheduled to be posted to a social network, as the schedule endpoint lists it. */
class ScheduledPost {
    @SerializedName("id")
    var postId: String = ""

    @SerializedName("link")
    var link: String? = null

    @SerializedName("preview_url")
    var previewUrl: String? = null

    @SerializedName("size")
    var size: Size? = null

    /** "1" once posted. */
    @SerializedName("posted")
    var posted: String? = null

    @SerializedName("schedule_time")
    var scheduleTime: Date? = null

    @SerializedName("items")
    var items: List<Item>? = null

    fun id(): String = postId

    /** The picture shown for the post: its first item's, else its own preview. */
    fun getItemUrl(): String? = items?.firstOrNull()?.url ?: previewUrl ?: link

    fun isPublished(): Boolean = posted == "1"

    /** Posts can be changed until their time has come. */
    fun isEditable(): Boolean = scheduleTime?.after(Date()) ?: true

    /** One picture of a post. */
    class Item(
        @SerializedName("id") val id: String,
        @SerializedName("url") val url: String?
    )

    /** A Pinterest board (or similar collection) of the social account [targetId]. */
    class BoardEntry(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("target_id") val targetId: String
    )

    companion object {
        /** Schedule times are kept to the minute. */
        fun prepareScheduleTime(calendar: Calendar) {
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }

        /** [date] as shown to the user, with its time when [withTime]. */
        fun formatDate(date: Date, withTime: Boolean): String =
            (if (withTime) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT) else DateFormat.getDateInstance(DateFormat.MEDIUM)).format(date)
    }
}
