/*
 * Starts an asynchronous upload of a cached file to S3 as a signed multipart POST form. The policy
 * and signature come from the JSON of an earlier API response, and the file part is a
 * ProgressRequestBody. The request runs on FileUpload.httpClient() with an UploadCallback. Both
 * objects receive the same progressValue, fallbackInProgress and done refs and the same completion
 * callback, so they share that state. The started Call is stored in the call ref at the end.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.logInfo
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONObject

internal fun CoroutineScope.startSignedS3Upload(
    logPath: String,
    baseUrl: String,
    key: String,
    mimeType: String,
    tags: String,
    s3Key: String,
    response: ApiResponse<JSONObject>,
    fileName: String,
    call: Ref.ObjectRef<Call?>,
    cachedFile: File,
    url: String,
    progressValue: Ref.FloatRef,
    progress: (Float) -> Boolean,
    fallbackInProgress: Ref.BooleanRef,
    done: Ref.BooleanRef,
    completion: (FileUpload, String, String, Boolean) -> Unit,
    baseKey: String,
    folder: String,
    userId: String,
    hash: String,
    projectId: String
) {
    logInfo("Starting signed upload: $logPath")

    // getString throws a JSONException when "policy" or "signature" is missing, and this happens
    // before any request is sent. The max-age of 315360000 seconds is 3650 days. The file part is
    // added last because an S3 POST form ignores any fields placed after the file.
    val petition = Request.Builder()
        .B(baseUrl)
        .A(key)
        .r(
            MultipartBody.Builder()
                .addFormDataPart("Content-Type", mimeType)
                .addFormDataPart("Cache-Control", "max-age=315360000")
                .addFormDataPart("acl", "public-read")
                .addFormDataPart("x-amz-storage-class", "STANDARD_IA")
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("key", key)
                .addFormDataPart("tagging", tags)
                .addFormDataPart("AWSAccessKeyId", s3Key)
                .addFormDataPart("policy", response.json.getString("policy"))
                .addFormDataPart("signature", response.json.getString("signature"))
                .addFormDataPart(
                    "file",
                    fileName,
                    ProgressRequestBody(
                        cachedFile,
                        mimeType,
                        url,
                        key,
                        progressValue,
                        logPath,
                        progress,
                        fallbackInProgress,
                        done,
                        completion
                    )
                )
                .build()
        )
        .build()

    val newCall = FileUpload.httpClient().newCall(petition)
    // enqueue returns at once, and the response arrives through UploadCallback on OkHttp's
    // dispatcher threads.
    newCall.enqueue(
        UploadCallback(
            done,
            logPath,
            fallbackInProgress,
            key,
            baseKey,
            url,
            cachedFile,
            folder,
            fileName,
            mimeType,
            userId,
            hash,
            projectId,
            progressValue,
            progress,
            completion,
            call
        )
    )

    // This is set only after enqueue, so the ref holds the running call for any code that shares
    // it.
    call.element = newCall
}
