package com.dorderio.app.model

/** An entry of the projects list: a project, or an ad standing in its place. */
interface ProjectItem {
    var title: String
    var folderId: Long
    var adPos: Int?
    var ourAd: Ad?

    /** The item as JSON, without its pages. */
    val serializedWithoutPages: String
}
