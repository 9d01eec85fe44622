/*
 * Captures the generic type List<MlsResult.Image> so Gson can serialize image lists.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.MlsResult
import com.google.gson.reflect.TypeToken

class MlsImagesTypeToken : TypeToken<List<MlsResult.Image>>()
