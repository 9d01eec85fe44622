package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The editor's pull-out for adding text: the text banners and the brand kit's texts. */
class PullOutTextPickerFragment : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_TEXT_PICKER

    override fun addPages() {
        addPage(Screen.TEXT_BANNER_PICKER, R.string.text)
        addPage(Screen.BRAND_KIT_TEXTS, R.string.brand_kit)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        handOnEditorOptions(pageFragment, null)
    }
}
