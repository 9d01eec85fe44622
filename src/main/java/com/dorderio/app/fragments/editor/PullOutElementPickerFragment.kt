package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out for adding elements: the shapes and the online elements, each told whether the editor
 * adds its own elements ("argAddOwnElements") and takes shape requests itself ("argDelegateShapeRequests").
 */
class PullOutElementPickerFragment : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_ELEMENT_PICKER

    override fun addPages() {
        addPage(Screen.SHAPE_PICKER, R.string.shapes)
        addPage(Screen.ONLINE_ELEMENT_PICKER, R.string.elements)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        handOnEditorOptions(pageFragment, null)
    }
}
