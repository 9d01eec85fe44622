/*
 * Gson type token for parsing the stored conversion status into FileDownloadData.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FileDownloadData
import com.google.gson.reflect.TypeToken

internal class ConvertStatusTypeToken : TypeToken<FileDownloadData>()
