/*
 * Captures the FileDownloadData type for Gson through a TypeToken subclass.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.FileDownloadData
import com.google.gson.reflect.TypeToken

class EventTypeToken : TypeToken<FileDownloadData>()
