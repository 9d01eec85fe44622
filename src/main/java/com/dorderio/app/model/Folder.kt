package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A folder of designs as the backend lists it; its [type] says what it holds ("projects" ...). */
class Folder {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("type")
    var type: String = ""

    companion object {
        /** The folder the user has open; 0 is the top level. */
        var currentFolderId: Long = 0L

        fun currentId(): Long = currentFolderId
    }
}
