/*
 * Base for editor pager pages that pick media: a MediaPickingFlow, optionally read from fragment
 * arguments, picks which picker's test keys bind to the search views and is copied into each
 * inserted child page.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.utilities.test.audioPicker
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.app.utilities.test.videoPicker
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance

abstract class MediaPickingPage : EditorPagerFragment() {
    protected abstract var flow: MediaPickingFlow

    override fun setTestKeys(savedInstanceState: Bundle?) {
        super.setTestKeys(savedInstanceState)

        // Video and audio flows use their own picker keys; any other flow falls back to the image
        // picker, the only one with a search settings key.
        when {
            flow.isVideo() -> videoPicker.textField.search
            flow.isAudio() -> audioPicker.textField.search
            else -> imagePicker.textField.search
        }.set(searchField())
        when {
            flow.isVideo() -> videoPicker.button.clearSearch
            flow.isAudio() -> audioPicker.button.clearSearch
            else -> imagePicker.button.clearSearch
        }.set(clearSearchButton())

        (
            if (flow.isVideo() || flow.isAudio())
                null
            else
                imagePicker.button.searchSettings
        )?.set(searchSettingsButton())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Otherwise flow keeps the subclass's value; an unknown name makes valueOf throw.
        if (arguments?.containsKey("argMediaPickingFlow") == true)
            flow = MediaPickingFlow.valueOf(argumentsInstance.getString("argMediaPickingFlow")!!)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)

        // Same key onCreate reads, so a nested MediaPickingPage takes over this flow.
        pageFragment.argumentsInstance.putString("argMediaPickingFlow", flow.name)
    }
}
