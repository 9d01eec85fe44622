package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.putArguments
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out for a text's font: the brand kit's and the app's fonts, then every font ("argShowAll").
 * Both pages get this pull-out's text ("text") and the font it has ("item").
 */
class PullOutFontPicker : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_FONT_PICKER

    override fun addPages() {
        addPage(Screen.FONT_PICKER, R.string.fonts)
        addPage(Screen.FONT_PICKER, R.string.all)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        pageFragment.putArguments("text" to arguments?.getString("text"), "item" to arguments?.getString("item"), "argShowAll" to (position == 1))
    }
}
