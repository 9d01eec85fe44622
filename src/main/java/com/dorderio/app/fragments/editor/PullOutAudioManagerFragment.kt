package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out for a video's audio: its audio parts (which switch to the device's audio when a part is
 * to be filled) and the device's audio and other sources, which switch back to the parts once a file is picked.
 */
class PullOutAudioManagerFragment : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_AUDIO_MANAGER

    override fun addPages() {
        addPage(Screen.AUDIO_PARTS, R.string.audio)
        addPage(Screen.DEVICE_AUDIO_PICKER, R.string.gallery)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        handOnEditorOptions(pageFragment, MediaPickingFlow.EDITOR_AUDIO)
    }
}
