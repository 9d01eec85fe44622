/*
 * Audio-picking activity with two pages, device audio and media sources, each named by an
 * audioPicker button key. Every added page fragment receives the launch intent's
 * argDisableOnlineOptions flag, which defaults to false.
 */
package com.dorderio.app.activity

import com.dorderio.app.Screen
import com.dorderio.app.utilities.test.audioPicker
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AudioPickerActivity : Hilt_AudioPickerActivity() {
    override var flow = MediaPickingFlow.AUDIO

    override fun addPages() {
        addPage(Screen.DEVICE_AUDIO_PICKER, R.string.gallery, name = audioPicker.button.gallery.key)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more, name = audioPicker.button.more.key)
    }

    override fun onPageAdded(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        // The base handling runs first, and then the flag is written into that page's
        // argumentsInstance.
        super.onPageAdded(position, page, pageFragment)

        pageFragment.argumentsInstance.putBoolean("argDisableOnlineOptions", intent.getBooleanExtra(
            "argDisableOnlineOptions", false))
    }
}
