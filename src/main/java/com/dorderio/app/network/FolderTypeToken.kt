/*
 * Gives Gson the Folder type when it parses folder responses.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Folder
import com.google.gson.reflect.TypeToken

class FolderTypeToken : TypeToken<Folder>()
