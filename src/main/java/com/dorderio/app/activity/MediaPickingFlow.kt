package com.dorderio.app.activity

/**
 * What a picture, video or audio file is picked for; passed by name as "argMediaPickingFlow" to the pickers and
 * handed back with "cmdMediaSelected", so the screen that asked knows the result is meant for it.
 */
enum class MediaPickingFlow {
    ADD_IMAGE,
    IMAGE_OPTIONS,
    CONVERT_IMAGE,
    REMOVE_BACKGROUND,
    VIDEO,
    IMAGE_FOR_VIDEO,
    AUDIO,
    EDITOR_IMAGE,
    EDITOR_BACKGROUND,
    EDITOR_VIDEO,
    EDITOR_AUDIO,
    EDITOR_QR_LOGO,
    LIBRARY_IMAGE,
    LIBRARY_BACKGROUND,
    LIBRARY_LOGO,
    LIBRARY_ICON,
    LIBRARY_VIDEO;

    /** A video is picked (a picture picked for a video is not). */
    fun isVideo(): Boolean = this == VIDEO || this == EDITOR_VIDEO || this == LIBRARY_VIDEO

    fun isAudio(): Boolean = this == AUDIO || this == EDITOR_AUDIO

    /** The flow as analytics names it, such as "library image". */
    fun toAnalyticsName(): String = name.lowercase().replace('_', ' ')
}
