package com.dorderio.app.model

/** Keeps [folders] as the list of folders shown under this data key. */
fun String.cacheFolders(folders: MutableList<Folder>) {
    Cache.folders[this] = folders
}

fun String.saveFolders(folders: MutableList<Folder>) = cacheFolders(folders)

fun putFolders(dataKey: String, folders: MutableList<Folder>) = dataKey.cacheFolders(folders)
