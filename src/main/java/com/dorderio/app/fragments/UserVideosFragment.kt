package com.dorderio.app.fragments

import com.dorderio.app.Screen

/**
 * The user's video projects (the USER_VIDEOS screen): the designs list of [UserProjects] with the
 * videos and without raw PDFs.
 */
class UserVideosFragment : UserProjects() {

    override val screen: Screen
        get() = Screen.USER_VIDEOS

    override val showVideos: Boolean
        get() = true

    override val showRawPdfs: Boolean
        get() = false

    override val via: String
        get() = "videos"
}
