package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the OnDownload type at runtime for Gson to read.
 */
internal class OnDownloadTypeToken : TypeToken<OnDownload>()
