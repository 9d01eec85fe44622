/*
 * Predicate that matches any folder whose id equals the given folder's id.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Folder

class FolderMatchesFolder(private val item: Folder) : (Folder) -> Boolean {
    override fun invoke(folder: Folder) = folder.id == item.id
}
