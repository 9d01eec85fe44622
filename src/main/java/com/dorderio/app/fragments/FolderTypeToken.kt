/*
 * Gson type token for Folder, passed to fromJson when parsing a created folder.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Folder
import com.google.gson.reflect.TypeToken

class FolderTypeToken : TypeToken<Folder>()
