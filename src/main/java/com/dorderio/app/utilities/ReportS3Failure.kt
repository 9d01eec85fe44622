/*
 * Reports FAILED to the optional completion with broken set to false, without touching shared
 * flags or the cache.
 */
package com.dorderio.app.utilities

fun reportS3Failure(
    url: String,
    key: String,
    completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?
) {
    completion?.invoke(FileUpload.FAILED, url, key, false)
}
