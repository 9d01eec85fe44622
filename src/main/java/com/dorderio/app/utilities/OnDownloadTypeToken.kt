/*
 * Gson TypeToken subclass that captures the OnDownload type for deserialization.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.OnDownload
import com.google.gson.reflect.TypeToken

class OnDownloadTypeToken : TypeToken<OnDownload>()
