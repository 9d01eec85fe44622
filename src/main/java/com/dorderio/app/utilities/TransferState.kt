package com.dorderio.app.utilities

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The end state of a file upload, as handed to an upload's completion.
 */
enum class FileUpload {
    COMPLETED,
    FAILED,
    CANCELED;

    companion object {
        /** The client that uploads run on: long timeouts, as files may be large. */
        val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(35, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build()
        }
    }
}

/** The shared client for plain downloads (fonts, templates, media). */
fun httpClient(): OkHttpClient = FileUpload.httpClient
