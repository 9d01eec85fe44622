/*
 * Gson reads FileDownloadData from this subclass's generic superclass at runtime when
 * deserializing into that type.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.FileDownloadData
import com.google.gson.reflect.TypeToken

class PrintOrderTypeTokenModel : TypeToken<FileDownloadData>()
