/*
 * Uploads a file to an S3 bucket through a server-signed POST policy, switching to an internal
 * multipart upload endpoint when signing or the S3 request fails. uploadFileToS3 names the object,
 * copies the file into the cache when needed and returns the public URL at once; the rest runs
 * asynchronously. A background coroutine resolves the access key, builds the tagging XML and
 * policy, has the "upload" endpoint sign it, then enqueues an OkHttp request whose callbacks share
 * local flags with the fallback path so that each path reports to completion only once. After
 * reporting, both paths delete the cache copy through removeFileIfInCache. The remaining helpers
 * mask URLs for logs, resolve MIME types and wrap a file's content in HTML.
 */
package com.dorderio.app.utilities

import android.util.Log
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.network.debug
import com.dorderio.core.base.getCacheDirectory
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.base.putLong
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.BACKGROUND
import com.dorderio.core.util.IO
import com.dorderio.core.util.QUEUE
import com.dorderio.core.util.UI
import com.dorderio.core.util.logError
import com.dorderio.core.util.logException
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.takeIfNotEmpty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException

/** The timestamp that named the last upload. */
private val lastUploadTime = java.util.concurrent.atomic.AtomicLong()

/**
 * SimpleDateFormat keeps mutable state, so every use is wrapped in synchronized on this instance;
 * the zone is UTC and the 'Z' is a literal, giving values like 2024-05-01T12:00:00.000Z.
 */
private val EXPIRATION_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * A timeout or unknown host, on ex itself or its direct cause, counts as an environment issue: its
 * time is stored under a separate prefs key for the S3 path and for the fallback, and it is logged
 * as a warning. Every other failure, including a null ex, is logged as an error.
 */
internal fun logUploadFailure(ex: Exception?, logPath: String, fallback: Boolean) {
    val exception = Exception("${ if (fallback) "Fallback u" else "U" }pload failed with error: $logPath", ex)

    val environmentIssue = ex != null && (ex.isTimeout || ex.cause?.isTimeout == true)

    if (environmentIssue) {
        getDefaultPrefs().putLong(if (fallback) "prefsKeyLastInternalTimeout" else "prefsKeyLastS3Timeout", System.currentTimeMillis())
        logWarning(exception)
    } else
        logError(exception)
}

/**
 * Matches by type for DNS and socket timeouts, and by message text for any other throwable that
 * mentions RequestTimeout.
 */
private val Throwable.isTimeout: Boolean
    get() = this is UnknownHostException ||
        this is SocketTimeoutException ||
        ((message?.contains("RequestTimeout") ?: false))

/**
 * Unrecognised http URLs become a fixed placeholder, while the variant below keeps the URL itself
 * as the default.
 */
val String.hideUrl get() = maskUrl("-URL hidden-")
val String.hideUrlIfEncryptedVersionExists get() = maskUrl(this)

/**
 * Strings that don't start with http (in any case) pass through, as does everything in builds that
 * are neither production nor build. A URL under the PDF or log prefix becomes a dashboard link
 * built from the text after the prefix, so prefix + "abc" gives a link ending "/abc/pdf". Any
 * other URL gets the default, plus " : path" when a PDF path was stored in user prefs for that
 * exact URL.
 */
private fun String.maskUrl(defaultValue: String): String {
    if (!this.startsWith("http", true) || (!AppConfig.isProduction && !AppConfig.isBuild))
        return this

    return when {
        this.startsWith(AppConfig.pdfUrlPrefix()) ->
            "http://dashboard.example/dashboard/newadmin/webapp/groove/${substring(AppConfig.pdfUrlPrefix().length)}/pdf"
        this.startsWith(AppConfig.logUrlPrefix()) ->
            "http://dashboard.example/dashboard/newadmin/webapp/groove/${substring(AppConfig.logUrlPrefix().length)}/log"
        else -> {
            val pdfFilePath = userPrefs.getString("prefsKeyPdfFilePathForUrl_${this}")
            if(pdfFilePath.isEmpty()) defaultValue else "$defaultValue : $pdfFilePath"
        }
    }
}

/**
 * Uploads [file] to S3, falling back to the internal upload service when signing or the S3 upload fails.
 * @return The URL the file will be available at, or null if the file could not be copied to the cache.
 * @param bucketIdent The key of the URL format to use from [Constants.BUCKET_URLS].
 */
fun CoroutineScope.uploadFileToS3(
    file: File,
    type: String?,
    folder: String,
    logUrl: Boolean = true,
    confirmedExtension: String? = null,
    projectId: String? = null,
    bucket: String = AppConfig.defaultBucket(),
    bucketIdent: String = AppConfig.defaultBucketIdent(),
    progress: ((Float) -> Boolean)? = null,
    completion: ((state: FileUpload, url: String, key: String, fallback: Boolean) -> Unit)? = null
): String? {
    val s3Key = getDefaultPrefs().getString("s3_key")
    val uploaderId = getCurrentUserId().takeIfNotEmpty() ?: "guest"
    // Without a stored hash, a random UUID is used as the default for this call.
    val userHash = getDefaultPrefs().getString("user_hash", UUID.randomUUID().toString())!!
    // The millisecond timestamp, later than the last upload's, keeps repeated uploads from the same user under distinct names
    // (several started in one millisecond, as a merge's files are, would share one cache copy and one key).
    val objectName = "$userHash-${lastUploadTime.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }}"
    // A confirmed extension takes precedence for the type; when its type is unknown, the file's
    // own extension is tried, then octet-stream.
    val objectMimeType = confirmedExtension?.mimeType ?: file.extension.mimeTypeOrOctetStream
    // For "scan.JPG" with no confirmed extension this is ".JPG"; a file without an extension gets
    // no suffix.
    val objectExtension = confirmedExtension?.let { ".$confirmedExtension" } ?: file.extension.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""
    val objectNameWithExtension = "$objectName$objectExtension"
    // The formatted bucket URL is split at its last slash: if it ends in "/p", baseUrl is
    // everything before that and the key becomes "p/folder/uploader/hash-stamp.ext".
    val bucketUrl = Constants.BUCKET_URLS.getValue(bucketIdent).format(bucket)
    val baseUrl = bucketUrl.substringBeforeLast('/')
    val baseKey = "/$folder/$uploaderId/$objectNameWithExtension"
    val key = bucketUrl.substringAfterLast('/') + baseKey
    // In production and build, crash screenshots are given a dashboard link instead of the raw
    // bucket URL.
    val publicUrl = when {
        folder == "crash-screenshots" && (AppConfig.isProduction || AppConfig.isBuild) ->
            "http://dashboard.example/dashboard/newadmin/webapp/groove/${uploaderId}/$objectNameWithExtension/log"
        else ->
            "$baseUrl/$key"
    }

    // A file outside the cache is copied into it under the object name. A file already in the
    // cache is uploaded in place, and it is deleted afterwards just like a copy.
    val uploadFile = if (file.isInCache()) file else try {
        File(getCacheDirectory(), objectNameWithExtension).also { file.copyTo(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logException(Log.ERROR, e)
        // A failed copy is the only case that returns null. It still reports FAILED to completion,
        // deferred through runDelayed.
        if (completion != null) runDelayed(10L) { completion(FileUpload.FAILED, publicUrl, key, false) }
        return null
    }

    // Used only as the label in logs and in removal messages, never as an upload target.
    val cachePath = if (logUrl) publicUrl else uploadFile.path
    // Written by the S3 body writer and passed on to the fallback as its starting point, so
    // progress continues from where the S3 attempt stopped.
    var progressFraction = 0f
    var fallbackUploading = false
    var call: Call? = null
    var uploadFinished = false

    // Does nothing once the fallback has started or a result was already reported, because from
    // then on uploadToFallback owns completion and the cache copy.
    fun finishUpload(state: FileUpload, resultUrl: String, resultKey: String) {
        if (!fallbackUploading && !uploadFinished) {
            uploadFinished = true
            logInfo("Transfer state for $cachePath: $state")
            completion?.invoke(state, resultUrl, resultKey, false)
            uploadFile.removeFileIfInCache(cachePath)
        }
    }

    // The flag is set before the S3 call is cancelled, so any failure caused by that cancel is
    // ignored by the callbacks below. Outside production and build, the fallback uses a
    // "virginia"-prefixed key and the upload base URL. call is still null when signing failed.
    fun startFallbackUpload() {
        fallbackUploading = true
        val fallbackKey = if (!AppConfig.isProduction && !AppConfig.isBuild) "virginia$baseKey" else key
        val fallbackUrl = if (!AppConfig.isProduction && !AppConfig.isBuild) AppConfig.uploadBaseUrl() + baseKey else publicUrl
        uploadToFallback(
            uploadFile, folder, fallbackUrl, fallbackKey, cachePath, objectNameWithExtension, objectMimeType,
            uploaderId, userHash, projectId, progressFraction, progress, completion
        )
        call?.cancel()
    }

    // Without an S3 key, the config is fetched and the upload continues under the same name. If the
    // config still lacks "s3_key", completion gets FAILED.
    launch(BACKGROUND) {
        // With no stored key, the config is fetched on QUEUE and the key is then read back from
        // default prefs rather than taken from the config object.
        val accessKey = if (s3Key.isNotEmpty()) s3Key else {
            val (config, _) = withContext(QUEUE) { Dorderio.configService().fetchConfig(false) }

            if (config != null && config.has("s3_key"))
                getDefaultPrefs().getString("s3_key")
            else {
                // A null config (the fetch itself failed) reports FAILED without logging an error;
                // a config that lacks the key also logs an error.
                if (config != null)
                    logError(Exception("Unable to upload file, S3 access key missing from config!"))

                withContext(UI) {
                    completion?.invoke(FileUpload.FAILED, publicUrl, key, false)
                    uploadFile.removeFileIfInCache(cachePath)
                }
                return@launch
            }
        }

        fun StringBuilder.appendTag(k: String, v: String) {
            append("<Tag>")
                .append("<Key>").append(k).append("</Key>")
                .append("<Value>").append(v).append("</Value>")
                .append("</Tag>")
        }

        val userCompany = activeCompany
        // The same tagging string goes into the signed policy and into the form, because S3
        // rejects a form field that differs from its policy condition.
        val tagging = buildString {
            append("<Tagging>")
            append("<TagSet>")
            appendTag("uploader", "app-android")
            appendTag("created-by", uploaderId)
            // Checked in order: a customization trial wins over a business plan, and any company
            // wins over a personal subscription. A company on the "business" plan that is not in a
            // trial gives "smb".
            appendTag("membership-level", when {
                userCompany != null && userCompany.isCustomizationTrial() -> "customization_trial"
                userCompany?.plan == "business" -> "smb"
                userCompany != null -> "enterprise"
                isSubscribedOrCompanyFlow -> "paid"
                else -> "free"
            })
            appendTag(
                "environment", when {
                    AppConfig.isProduction -> "production"
                    AppConfig.isBuild -> "build"
                    AppConfig.isQa || AppConfig.isStaging -> "qa"
                    else -> "dev"
                }
            )
            appendTag("flavour", if (isMicroApp) "partnerApp" else appFlavor)
            // Without an active company, the tenant tag is 1.
            appendTag("tenant", (userCompany?.id ?: 1L).toString())
            if (type != null)
                appendTag("file-type", type)
            append("</TagSet>")
            append("</Tagging>")
        }

        // The policy expires one day from now. Its conditions mirror the form fields below exactly
        // and limit the content length to between 0 and 150000000 bytes.
        val policy = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.let { calendar ->
            JSONObject()
                .put("expiration", synchronized(EXPIRATION_DATE_FORMAT) { EXPIRATION_DATE_FORMAT.format(calendar.time) })
                .put(
                    "conditions", JSONArray()
                        .put(JSONObject().put("bucket", bucket))
                        .put(JSONObject().put("Content-Type", objectMimeType))
                        .put(JSONObject().put("Cache-Control", "max-age=315360000"))
                        .put(JSONObject().put("acl", "public-read"))
                        .put(JSONObject().put("x-amz-storage-class", "STANDARD_IA"))
                        .put(JSONObject().put("success_action_status", "200"))
                        .put(JSONObject().put("key", key))
                        .put(JSONObject().put("tagging", tagging))
                        .put(JSONArray().put("content-length-range").put(0).put(150000000))
                )
        }

        logInfo("Signing upload: $cachePath")

        // A null result, meaning signing failed, goes straight to the fallback without trying S3.
        val response = Dorderio.repository.post("upload", policy.toJsonRequestBody())

        if (response.result == null) {
            withContext(UI) {
                startFallbackUpload()
            }
        } else if (progress != null && !progress(0f)) {
            withContext(UI) {
                finishUpload(FileUpload.CANCELED, publicUrl, key)
            }
        } else withContext(UI) {
            // optString yields an empty string for a missing policy or signature, in which case S3
            // rejects the request and the fallback takes over.
            val signed = response.result as JSONObject
            // The file part comes after all policy fields, as S3 POST uploads expect.
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("acl", "public-read")
                .addFormDataPart("Content-Type", objectMimeType)
                .addFormDataPart("Cache-Control", "max-age=315360000")
                .addFormDataPart("x-amz-storage-class", "STANDARD_IA")
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("tagging", tagging)
                .addFormDataPart("AWSAccessKeyId", accessKey)
                .addFormDataPart("policy", signed.optString("policy"))
                .addFormDataPart("signature", signed.optString("signature"))
                .addFormDataPart("file", objectNameWithExtension, object : RequestBody() {
                    override fun contentType() = objectMimeType.toMediaTypeOrNull()

                    override fun contentLength() = uploadFile.length()

                    // Runs on an OkHttp thread, so progress and finishUpload may be called off the
                    // UI thread. It copies 2048-byte chunks and flushes each one; for a 10000-byte
                    // file, three chunks give a fraction of 6144/10000 = 0.6144.
                    override fun writeTo(sink: BufferedSink) {
                        uploadFile.source().use { source ->
                            var total = 0L
                            var read = source.read(sink.buffer, 2048L)

                            while (read != -1L) {
                                total += read
                                progressFraction = total.toFloat() / uploadFile.length()
                                sink.flush()
                                if (progress != null && !progress(progressFraction)) {
                                    finishUpload(FileUpload.CANCELED, publicUrl, key)
                                    break
                                }
                                read = source.read(sink.buffer, 2048L)
                            }
                        }
                    }
                })
                .build()

            // The call is kept so that startFallbackUpload can cancel it.
            call = FileUpload.httpClient.newCall(Request.Builder().url(baseUrl).post(body).build()).apply {
                enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Failures arriving after a result or after the fallback started are
                        // dropped, including the IOException caused by cancelling this call.
                        if (uploadFinished || fallbackUploading) return
                        logUploadFailure(e, cachePath, false)
                        startFallbackUpload()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Only the status code matters: success_action_status 200 means S3 returns
                        // no body to read.
                        response.close()
                        if (response.isSuccessful)
                            finishUpload(FileUpload.COMPLETED, publicUrl, key)
                        else if (!uploadFinished && !fallbackUploading) {
                            logUploadFailure(Exception("S3 responded with ${response.code}"), cachePath, false)
                            startFallbackUpload()
                        }
                    }
                })
            }
        }
    }

    // The URL is returned before the upload finishes; a fallback may report a different URL to
    // completion.
    return publicUrl
}

/**
 * Posts the cached file as "userfile" with project_id (the project or else the user hash) and path
 * "folder/userId". Every outcome goes through finishFallbackUploading, which passes fallback =
 * true to completion.
 */
private fun uploadToFallback(
    cachedFile: File,
    folder: String,
    url: String,
    key: String,
    logPath: String,
    fileName: String,
    mimeType: String,
    userId: String,
    hash: String,
    projectId: String?,
    baseProgress: Float,
    progress: ((Float) -> Boolean)?,
    completion: ((state: FileUpload, url: String, key: String, fallback: Boolean) -> Unit)?
) {
    // Builds that are neither production nor build post to the testing endpoint, on the host of the environment
    // that the app is set to.
    val uploadUrl = if (!AppConfig.isProduction && !AppConfig.isBuild)
        AppConfig.baseUrl + "testing/versionphoto/directupload"
    else
        "https://uploads.example/pdfandimage/versionphoto/directupload"
    var call: Call? = null
    var done = false

    // Reports only the first outcome. It cancels the request unless the upload completed, tracks
    // failures in analytics, then deletes the cache copy.
    fun finishFallbackUploading(transferState: FileUpload, resultUrl: String, resultKey: String) {
        if (!done) {
            done = true
            if (transferState != FileUpload.COMPLETED)
                call?.cancel()

            logInfo("Transfer state for $logPath: $transferState")
            if (transferState == FileUpload.FAILED)
                Analytics.track("Fallback upload failed")
            completion?.invoke(transferState, resultUrl, resultKey, true)
            cachedFile.removeFileIfInCache(logPath)
        }
    }

    val request = Request.Builder()
        .url(uploadUrl)
        .tag(key)
        .post(
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("project_id", projectId ?: hash)
                .addFormDataPart("path", "$folder/$userId")
                .addFormDataPart( "userfile", fileName,
                    object : RequestBody() {
                        override fun contentLength() = cachedFile.length()

                        override fun contentType() = mimeType.toMediaTypeOrNull()

                        override fun writeTo(sink: BufferedSink) {
                            var canceled = false
                            cachedFile.source().use { source ->
                                var total = 0L
                                var read = source.read(sink.buffer, 2048L)

                                while (read != -1L) {
                                    total += read

                                    // Maps this upload onto the range left after the S3 attempt:
                                    // with baseProgress 0.4 and half the file sent, progress is
                                    // 0.6 × 0.5 + 0.4 = 0.7.
                                    val progressPercentage = (1f - baseProgress) * total / cachedFile.length() + baseProgress
                                    logVerbose("Fallback upload progress: ${"%.2f".format(Locale.US, 100 * progressPercentage)}% : $logPath")

                                    sink.flush()
                                    if (progress != null && !progress(progressPercentage)) {
                                        canceled = true
                                        break
                                    }
                                    read = source.read(sink.buffer, 2048L)
                                }
                            }
                            // CANCELED is reported only after the source is closed by use.
                            if (canceled)
                                finishFallbackUploading(FileUpload.CANCELED, url, key)
                        }
                    }
                )
                .build()
        )
        .build()

    val fallbackCall = FileUpload.httpClient.newCall(request)

    fallbackCall.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            logUploadFailure(e, logPath, true)
            finishFallbackUploading(FileUpload.FAILED, url, key)
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is read in full before the status check, so failed responses can be logged
            // with it.
            val body = response.body?.string()

            if (!response.isSuccessful) {
                logError(Exception("Fallback upload failed with error, ${response.code} for $logPath: ${body.debug()}"))
                finishFallbackUploading(FileUpload.FAILED, url, key)
            } else if (!body.isNullOrEmpty()) {
                try {
                    // Success needs a JSON body with a non-empty "key"; a non-JSON body, a missing
                    // key or an empty body each report FAILED with the original url and key.
                    val uploadedKey = JSONObject(body).optString("key")

                    if (uploadedKey.isNotEmpty()) {
                        // Replaces everything after the last slash of the upload base URL, so a
                        // base ending in "/" simply gets the key appended: "a/b/" with "f/u/n.pdf"
                        // gives "a/b/f/u/n.pdf".
                        val correctedPublicUrl = AppConfig.uploadBaseUrl().replaceAfterLast('/', uploadedKey)

                        Analytics.track("Fallback upload")
                        finishFallbackUploading(
                            FileUpload.COMPLETED,
                            if (folder == "crash-screenshots") correctedPublicUrl.hideUrl else correctedPublicUrl,
                            uploadedKey
                        )
                    } else {
                        logError(Exception("Fallback upload failed with error, no key for $logPath: ${body.debug()}"))
                        finishFallbackUploading(FileUpload.FAILED, url, key)
                    }
                } catch (e: JSONException) {
                    logError(Exception("Fallback upload failed with error, body is not a json for $logPath: ${body.debug()}"))
                    finishFallbackUploading(FileUpload.FAILED, url, key)
                }
            } else {
                logError(Exception("Fallback upload failed with error, ${if (body == null ) "null" else "empty"} response body for $logPath: ${body.debug()}"))
                finishFallbackUploading(FileUpload.FAILED, url, key)
            }
        }
    })
    call = fallbackCall
}

/**
 * Acts only on files whose parent path contains the cache directory path. Deletion runs on IO in
 * the app scope, so it outlives the caller's scope.
 */
internal fun File.removeFileIfInCache(logPath: String) {
    if ((parent ?: "").contains(getCacheDirectory().path)) {
        Dorderio.appScope.launch(IO) {
            logInfo("REMOVING FILE: $logPath")
            this@removeFileIfInCache.deleteRecursively()
            val parentFolder = this@removeFileIfInCache.parentFile
            // File.delete returns false on a non-empty directory, so only a folder left empty by
            // the removal is removed.
            if (parentFolder != null && parentFolder.isDirectory) {
                try {
                    this@removeFileIfInCache.parentFile!!.delete()
                } catch (t: Throwable) {
                    if (t is CancellationException) throw t
                    logException(Log.DEBUG, t)
                }
            }
        }
    }
}

/** Wraps the content of this file in an HTML body, returning this file itself if that fails. */
fun File.toHtmlFile(): File {
    // The HTML copy keeps the source's name in one shared folder, so a later call with the same
    // name overwrites it.
    val folder = File(getCacheDirectory(), "temp_content_uri_folder")
    folder.mkdirs()
    return try {
        File(folder, name).also { htmlFile ->
            htmlFile.delete()
            FileOutputStream(htmlFile).use { output ->
                output.write("<!DOCTYPE html><body>".toByteArray())
                FileInputStream(this).use { input -> input.copyTo(output) }
                output.write("</body>".toByteArray())
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        logException(Log.ERROR, t)
        this
    }
}

/**
 * The lookup uses the text after the last dot, so both "photo.png" and "png" resolve. Unlike
 * mimeTypeFromExtension, it does not lowercase, so "PNG" falls back to octet-stream unless the
 * table lists it.
 */
val String.mimeTypeOrOctetStream get() = mimeType ?: "application/octet-stream"

/** The MIME type of a file [extension], octet-stream when it isn't in Constants.MIME_TYPES. */
fun mimeTypeFromExtension(extension: String): String = Constants.MIME_TYPES[extension.lowercase()] ?: "application/octet-stream"

val String.mimeTypeFromExtension: String get() = mimeTypeFromExtension(this)

/**
 * Null when the text after the last dot is not a key of MIME_TYPES; a string without a dot is
 * looked up whole.
 */
val String.mimeType: String? get() = Constants.MIME_TYPES[substringAfterLast('.')]

/**
 * Function form of the hideUrl property, for callers that use call syntax.
 */
fun String.hideUrl(): String = hideUrl

/** Whether the file lies in the app's cache, where an upload's copy is deleted afterwards. */
private fun File.isInCache(): Boolean = canonicalPath.startsWith(getCacheDirectory().canonicalPath)
