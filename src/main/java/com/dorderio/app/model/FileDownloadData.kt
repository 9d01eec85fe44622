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

    /** The file the status is about (a path or an uploaded url), as the services take it under "item". */
    val item: String get() = url
    val linkUrl: String get() = url

    fun path(): String = url

    /** The design that the PDF at [url] was imported as, once the import made one (see PdfImportService.storePdfProject). */
    val projectId: String?
        get() = com.dorderio.app.utilities.preferences().getString("prefsKeyPdfProject_$url", null)

    fun projectId(): String? = projectId

    /** The name of the service action ([com.dorderio.app.network.PdfConvertService.Action] ...) a retry starts again. */
    val actionName: String? get() = retryAction

    fun errorMessage(): String = message

    /** True while the job runs: it has neither ended well nor failed. */
    val isActive: Boolean get() = !isSuccessful() && !eventName.endsWith("Fail") && progress < 100

    /** True once the job ended well ("cmdPdfConvertSuccess", "cmdFileDownloaded" ...). */
    fun isSuccessful(): Boolean = eventName.endsWith("Success") || eventName == "cmdFileDownloaded"

    override fun toString() = "$eventName $url $progress% $message"
}
