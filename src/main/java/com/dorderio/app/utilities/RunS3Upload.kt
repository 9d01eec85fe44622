/*
 * This suspending entry point forwards every argument, unchanged and in order, to uploadFileToS3
 * and returns whatever that call returns.
 */
package com.dorderio.app.utilities

import java.io.File

import kotlinx.coroutines.CoroutineScope

suspend fun runS3Upload(
    scope: CoroutineScope,
    file: File,
    type: String,
    folder: String?,
    logUrl: Boolean,
    confirmedExtension: String?,
    projectId: String?,
    bucket: String,
    bucketIdent: String,
    progress: ((Float) -> Boolean)?,
    completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?
) = uploadFileToS3(
    scope, file, type, folder, logUrl, confirmedExtension, projectId, bucket,
    bucketIdent, progress, completion
)
