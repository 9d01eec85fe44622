/*
 * Holds one saved document version read by Gson, and gives its age as a plural count of seconds,
 * minutes or hours, or after that the creation date and time on two lines.
 */
package com.dorderio.app.model

import com.dorderio.core.base.getPluralString
import com.dorderio.wattpadcovers.R
import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.util.Date

class DocumentVersion(
    @SerializedName("versionId")
    val versionId: String,
    @SerializedName("creationTime")
    val creationTimeS: Long,
    @SerializedName("secondsAgo")
    val secondsAgo: Int,
    @SerializedName("previewName")
    val previewUrl: String
) {
    /**
     * Built once from creationTimeS seconds times 1000, then kept.
     */
    private var creationDate: Date? = null
        get() = field ?: Date(creationTimeS * 1000).also { field = it }

    val age: String get() {
        val minutes = secondsAgo / 60
        val hours = minutes / 60
        return when {
            minutes < 1 -> getPluralString(R.plurals.p_seconds, secondsAgo)
            hours < 1 -> getPluralString(R.plurals.p_minutes, minutes)
            // For example, 89999 seconds gives 24 hours, but 90000 gives 25, so the date is shown.
            hours < 25 -> getPluralString(R.plurals.p_hours, hours)
            else -> creationDate!!.let { "${DATE_FORMATTER.format(it)}\n${TIME_FORMATTER.format(it)}" }
        }
    }

    companion object {
        /**
         * Shared by every instance and can be reassigned, so a change affects all labels.
         */
        var DATE_FORMATTER: DateFormat = DateFormat.getDateInstance()
        var TIME_FORMATTER: DateFormat = DateFormat.getTimeInstance()
    }
}
