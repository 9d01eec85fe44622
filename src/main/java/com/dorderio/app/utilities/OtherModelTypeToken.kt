/*
 * Gson type token for FileDownloadData, the same type that ModelTypeToken captures.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.FileDownloadData
import com.google.gson.reflect.TypeToken

class OtherModelTypeToken : TypeToken<FileDownloadData>()
