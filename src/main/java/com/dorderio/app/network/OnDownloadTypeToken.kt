/*
 * Captures the OnDownload type so Gson can deserialize it generically.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class OnDownloadTypeToken : TypeToken<OnDownload>()
