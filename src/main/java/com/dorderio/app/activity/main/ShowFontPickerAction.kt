package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import com.dorderio.core.fragment.ScreenFragment

class ShowFontPickerAction(private val screen: ScreenFragment) : (EditorActivity) -> Unit {

    private fun showFontPickerInPullout(editor: EditorActivity) {
        editor.loadAndShowInPulloutPicker(screen)
        // The nested-scroll lock toggle is posted 200 ms later as a reusable event, not right
        // away.
        Event("cmdToggleNestedScrollingLock", setReusable = true).send(200L)
    }

    override fun invoke(p1: EditorActivity) {
        showFontPickerInPullout(p1)
    }
}
