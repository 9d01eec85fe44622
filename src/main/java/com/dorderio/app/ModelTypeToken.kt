/*
 * Gives Gson a type token for deserializing FileDownloadData.
 */
package com.dorderio.app

import com.dorderio.app.model.FileDownloadData
import com.google.gson.reflect.TypeToken

class ModelTypeToken: TypeToken<FileDownloadData>()
