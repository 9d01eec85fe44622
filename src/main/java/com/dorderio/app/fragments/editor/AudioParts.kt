/*
 * Shows only the audio parts of the editor's part list, with one header row and no empty view, and
 * routes audio selection to the device audio picker page.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.VideoPart

class AudioParts : VideoParts() {
    override val screen: Screen = Screen.AUDIO_PARTS

    override val supportedMediaPickingFlows: List<MediaPickingFlow> = listOf(MediaPickingFlow.EDITOR_AUDIO)

    override val headerViewCount: Int
        get() = 1

    override fun visibleParts(): List<VideoPart> = super.visibleParts().filter { it.isAudio() }

    override val showEmptyView: Boolean
        get() = false

    override fun selectPart(type: VideoPart.Type, position: Int) {
        if (type == VideoPart.Type.AUDIO) {
            // Stored before switching pages; other part types are ignored.
            pendingPosition = position
            parentPager()?.selectPage(Screen.DEVICE_AUDIO_PICKER)
        }
    }
}
