/*
 * Gson type token that captures FileDownloadData for reflective deserialization.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.FileDownloadData
import com.google.gson.reflect.TypeToken

class ModelTypeToken : TypeToken<FileDownloadData>()
