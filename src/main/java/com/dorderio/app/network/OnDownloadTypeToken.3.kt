package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken lets Gson read the OnDownload type argument at runtime.
 */
class OnDownloadTypeToken: TypeToken<OnDownload>()
