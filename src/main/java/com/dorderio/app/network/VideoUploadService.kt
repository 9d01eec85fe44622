/*
 * Uploads a video for a brand kit and records it as a library item; intents without a brand-kit
 * context go to the parent service tagged as video. For a brand-kit context, handleIntent either
 * takes an http URL from the intent as already hosted, or reads the local file's metadata, rejects
 * unreadable or over-long videos and uploads the file. Both paths end in handleUploaded, which
 * creates the item on the server, patches it if the server's copy differs, and adds it to the
 * cached folder list. It then either hands the item to the video editor through events or shows a
 * finished notification that links to the assets screen. Progress, error and success notifications
 * are all keyed by the same path string, so one notification is updated through the whole flow.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import com.dorderio.app.AppConfig
import com.dorderio.app.RedirectActivity
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitVideo
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.cachedVideos as brandKitVideoCache
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.hasVideoEditor
import com.dorderio.app.utilities.pingForLink
import com.dorderio.app.utilities.toJsonBody
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.VideoProvider
import com.dorderio.core.util.fetch
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.picasso
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

class VideoUploadService : FileUploadService() {

    override val logUrl = false

    override fun handleIntent(intent: Intent) {
        // The extra holds an ordinal of BrandKitContext. The default of -1, or any other negative
        // value, yields null, and a null context sends the intent down the generic upload path.
        val brandKitContext = intent.getIntExtra("argBrandKitContext", -1).let {
            if (it > -1)
                BrandKitContext.values()[it]
            else
                null
        }

        val useInEditorAfterUploadToBrandKit =
            intent.getBooleanExtra("argUseInEditorAfterUploadToBrandKit", false)

        // Defaults to 0 when absent. The same value is the key into the cached folder lists and
        // the parentFolderId sent to the server.
        val argFolderId = intent.getLongExtra("argFolderId", 0L)

        if (brandKitContext == null) {
            super.handleIntent(intent.putExtra("file_type", "video"))
        } else {
            startUploadCoroutine(intent) coroutine@ { localFile ->
                val remoteUrl = intent.getStringExtra("item").takeIf { it != null && it.isHttpUrl() }

                // The path is both the notification key and the source of the item name. It falls
                // back to the remote URL when no local file was resolved.
                val path = localFile?.path ?: remoteUrl ?: ""

                // Width and height are passed as 0 here, so handleUploaded leaves the server's
                // size alone. In the editor case it measures the thumbnail instead.
                if (remoteUrl != null) {
                    // Already hosted, so it only needs to be added to the brand kit
                    handleUploaded(
                        intent,
                        remoteUrl,
                        path,
                        0,
                        0,
                        brandKitContext,
                        argFolderId,
                        useInEditorAfterUploadToBrandKit
                    )
                } else {
                    val name = File(path).name
                    // Defaults to true when no video editor is available. An explicit extra
                    // overrides this.
                    val openAspectRatioVideoEditor = intent.getBooleanExtra(
                        "argVideoAssemblySkipped",
                        !hasVideoEditor()
                    )

                    showNotification(
                        path,
                        message = getFormattedString(R.string.trying_to_read_s, name),
                        indeterminate = true,
                        openAspectRatioVideoEditor = openAspectRatioVideoEditor,
                        requireInteraction = true,
                        ongoing = true
                    )

                    // Missing metadata turns into zeros. The checks below then decide on the zeros
                    // alone.
                    VideoProvider.getVideoMetaData(path, scope) {
                        val duration = it?.duration ?: 0L
                        val width = it?.width ?: 0
                        val height = it?.height ?: 0

                        // A file counts as unreadable only when duration, width and height are all
                        // below 1. For example, duration 0 with width 640 still passes on to the
                        // next checks.
                        if (duration < 1 && width < 1 && height < 1)
                            showError(
                                null,
                                path,
                                title = getString2(R.string.unable_open_file)
                            )
                        else if (Constants.maxVideoDuration in 1 until duration)
                            showError(
                                null,
                                path,
                                title = getFormattedString(
                                    R.string.videos_are_limited_to_no_longer_than_d_seconds,
                                    TimeUnit.MILLISECONDS.toSeconds(Constants.maxVideoDuration)
                                )
                            )
                        else if (localFile != null)
                            // Only a local file is uploaded. The measured width and height go to
                            // handleUploaded so that the created item gets the real size.
                            uploadFile(
                                intent,
                                localFile,
                                fileType = "video",
                                item = path
                            ) { remoteUrl ->
                                handleUploaded(
                                    intent,
                                    remoteUrl,
                                    path,
                                    width,
                                    height,
                                    brandKitContext,
                                    argFolderId,
                                    useInEditorAfterUploadToBrandKit
                                )
                            }
                    }
                }
            }
        }
    }

    /**
     * Fills a new BrandKitVideo, which is the receiver of every bare name below, such as name,
     * order, url and toJson. It sends that video as a create request and returns the request
     * object. All later work happens in the request's callback.
     */
    private fun handleUploaded(
        intent: Intent,
        url: String,
        path: String,
        width: Int,
        height: Int,
        contextToAddResult: BrandKitContext,
        folderId: Long,
        useInEditorAfterUploadToBrandKit: Boolean
    ): FirestarterK<JSONObject> = with(BrandKitVideo()) {
        // For a remote URL this is the last segment of the URL string. The same name is later
        // compared with the server's copy.
        val name = File(path).name
        this.name = name
        showNotification(
            url,
            message = getFormattedString(R.string.uploading_s, name),
            indeterminate = true,
            openAspectRatioVideoEditor = intent.getBooleanExtra(
                "argVideoAssemblySkipped",
                !hasVideoEditor()
            ),
            requireInteraction = true,
            ongoing = true
        )

        // A null list means this folder has no cached list, so ordering is left to the server
        // through ignoreOrder. Otherwise the new order is one past the last cached item's order. A
        // last order of 4 gives 5, and an empty list gives 1.
        @Suppress("UNCHECKED_CAST")
        val mutableCache = brandKitVideoCache(contextToAddResult)[folderId] as MutableList<BrandKitVideo>?
        val endpoint = BrandKitAssetType.VIDEO.apiEndpoint(contextToAddResult.isWorkspace)
        if (mutableCache == null)
            ignoreOrder = true
        else
            order = (mutableCache.lastOrNull()?.order ?: 0) + 1

        parentFolderId = folderId
        this.url = url
        Analytics.trackEvent("Add library ${BrandKitAssetType.VIDEO}")

        FirestarterK<JSONObject>(
            scope,
            endpoint,
            toJsonBody(toJson()),
            AppConfig.apiHost(),
            callback = { createResult ->
                createResult.jsonObject?.let {
                    // The server's copy is taken as authoritative. Copying its order into the
                    // receiver and clearing ignoreOrder makes a following PATCH send the server's
                    // order and not the guessed one.
                    var element = BrandKitVideo(it)
                    ignoreOrder = false
                    order = element.order

                    // Runs once, after the create when it already matches, or after the PATCH
                    // callback, whether or not the PATCH returned a body.
                    fun complete() {
                        element.justCreated = true

                        // The size is overwritten only when both dimensions were measured. With
                        // zeros the size parsed from the server stays.
                        if (width > 0 && height > 0) {
                            with(element.size) {
                                this.width = width
                                this.height = height
                            }
                        }

                        // Puts the item at the front of the cached folder list. Nothing is
                        // inserted when that folder has no cached list.
                        mutableCache?.add(0, element)

                        if (useInEditorAfterUploadToBrandKit) {
                            // Selects the local path for the editor first, then posts the element
                            // with the EDITOR_VIDEO picking flow so the editor can use it.
                            fun selectThumb() {
                                selectFile(path, true)

                                Event(
                                    "cmdBrandKitElementSelected",
                                    data = element,
                                    _id = contextToAddResult,
                                    allowMediaPickingFlow = MediaPickingFlow.EDITOR_VIDEO
                                ).post()
                            }

                            // With no measured size, as for an already-hosted URL, this waits
                            // until the thumbnail link answers, then loads it and takes its bitmap
                            // size. A null bitmap leaves the size as it is, and selection still
                            // happens.
                            if (width > 0 && height > 0)
                                selectThumb()
                            else
                                pingForLink(
                                    element.thumb,
                                    this@VideoUploadService,
                                    relaxed = keepPinging
                                ) {
                                    picasso().load(element.thumb).fetch(this@VideoUploadService) { bitmap ->
                                        if (bitmap != null) {
                                            element.size.width = bitmap.width
                                            element.size.height = bitmap.height
                                        }

                                        selectThumb()
                                    }
                                }
                        } else {
                            // The path's notification id doubles as the PendingIntent request
                            // code, which keeps intents for different paths apart.
                            val id = NotificationService.getId(path)
                            // Opens RedirectActivity at the add-video target. The workspace flag
                            // goes as a string in "item".
                            val redirectIntent = PendingIntent.getActivity(
                                this@VideoUploadService,
                                id,
                                newIntent<RedirectActivity>(
                                    "index" to RedirectTarget.ADD_VIDEO.ordinal,
                                    "item" to contextToAddResult.isWorkspace.toString()
                                ),
                                pendingIntentFlags
                            )

                            // The tap action and the added button share one intent. The button
                            // label names workspace or personal assets to match the context.
                            showFinished(
                                path,
                                getString2(R.string.finished),
                                contentIntent = redirectIntent
                            ) { notificationBuilder ->
                                notificationBuilder.addAction(
                                    R.drawable.ic_launch_24dp,
                                    getFormattedString(
                                        R.string.go_to_s,
                                        "'${
                                            getString2(
                                                if (contextToAddResult.isWorkspace)
                                                    R.string.workspace_assets
                                                else
                                                    R.string.my_assets
                                            )
                                        }'"
                                    ),
                                    redirectIntent
                                )
                            }
                        }

                        // Posted in both the editor and the notification branch, carrying the
                        // path's notification id so listeners can refresh the video list.
                        Event(
                            "cmdBrandKitItemsUpdated",
                            n = NotificationService.getId(path),
                            data = BrandKitAssetType.VIDEO,
                            refresh = true
                        ).post()
                    }

                    // A matching name and folder means the create already stored what was sent.
                    // Otherwise the same body is sent again as a PATCH to the item's own endpoint.
                    if (element.name == this.name && element.parentFolderId == folderId) {
                        complete()
                    } else {
                        // The created element differs from what was sent, so send the values again
                        FirestarterK<JSONObject>(
                            scope,
                            "$endpoint/${element.id}",
                            toJsonBody(toJson()),
                            AppConfig.apiHost(),
                            method = MethodType.PATCH,
                            callback = { fixResult ->
                                fixResult.jsonObject?.let { fixed -> element = BrandKitVideo(fixed) }
                                complete()
                            }
                        )
                    }
                } ?: run {
                    // With no JSON body, an unreachable server gets a connection hint. Any other
                    // failure offers a contact action.
                    if (createResult.serverUnreachable) {
                        showError(
                            intent,
                            path,
                            message = getString2(R.string.please_check_your_connection)
                        )
                    } else {
                        showError(
                            intent,
                            path,
                            message = getString2(R.string.could_not_access_your_brand_kit),
                            fileAction = FileAction.CONTACT
                        )
                    }
                }
            }
        )
    }

    override val progressEventStatusHeading: String
        get() = getString2(R.string.uploading)

    /** Gets the video the intent names (see [getFile]), then runs [block] with it, null when there is none. */
    private fun startUploadCoroutine(intent: Intent, block: suspend (File?) -> Unit) = intent.getFile(callback = block)

    /**
     * The progress of [path]: [message]; an [ongoing] one, or one that needs the user ([requireInteraction]),
     * stays until the upload ends. [openAspectRatioVideoEditor] tells the video editor to ask for the aspect
     * ratio, which the upload itself does not use.
     */
    private fun showNotification(
        path: String, message: String, indeterminate: Boolean, openAspectRatioVideoEditor: Boolean,
        requireInteraction: Boolean, ongoing: Boolean
    ) = showProgress(path, message, 0, indeterminate, temporary = !ongoing && !requireInteraction)

    /**
     * When a message is given, the title becomes the heading and the message the body. With only a
     * title, the title becomes the body and there is no heading. With neither, the body is empty.
     */
    private fun showError(intent: Intent?, path: String, title: String? = null, message: String? = null, fileAction: FileAction? = null) =
        showFailure(intent, path, message ?: title.orEmpty(), if (message != null) title else null, fileAction)

    /** Uploads [file] into the folder of its [fileType]; [onSuccess] gets its address. */
    private suspend fun uploadFile(intent: Intent, file: File, fileType: String, item: String, onSuccess: (String) -> Unit) =
        upload(intent, file, fileType, item, folder = fileType, onSuccess = onSuccess)

    /** Keeps [path] as the video picked (with [selected]) for the editor that asked for the upload. */
    private fun selectFile(path: String, selected: Boolean) = Event("cmdFileSelected", path, flag = selected).post()

    /**
     * Adapts the parent's success notification. The modify callback can add actions to the builder
     * before it is shown.
     */
    private fun showFinished(path: String, text: String, contentIntent: PendingIntent?, modify: (androidx.core.app.NotificationCompat.Builder) -> Unit) =
        showSuccessNotification(path, text, null, contentIntent, false, modify)

}
