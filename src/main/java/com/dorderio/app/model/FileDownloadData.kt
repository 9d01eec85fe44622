package com.dorderio.app.model

/**
 * The state of one download, upload or conversion, as its notification and the screens show it:
 * sent in an [Event] named [eventName] about [url], shown in notification [notificationId] with
 * [progress] percent (or [indeterminate]), its [message], and the [action] the user can take, with
 * that action's [actionData] (a JSON list of paths for OPEN) and the intent action of a retry.
 */
class FileDownloadData(
    val eventName: String,
    val url: String,
    val notificationId: Int,
    val progress: Int,
    val indeterminate: Boolean,
    val expectUserAction: Boolean,
    val message: String,
    val action: FileAction? = null,
    val actionData: String? = null,
    val retryAction: String? = null
) {
    /** The print proof screen reads [message] under this name. */
    val progressMessage: String get() = message

    override fun toString() = "$eventName $url $progress% $message"
}
