/*
 * Creates an Event from the string cmdUpdateProjectFolders and sends it immediately.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

fun postProjectFoldersUpdate() = Event("cmdUpdateProjectFolders").send()
