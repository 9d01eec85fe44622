/*
 * Gson type token that captures List<Folder> so the generic type survives erasure.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Folder
import com.google.gson.reflect.TypeToken

class FolderListToken : TypeToken<List<Folder>>()
