package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.showKeyboard
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out text editor: the text of the element tapped ("text"), whose every change is sent to the
 * editor as "cmdTextChanged"; Done and Cancel close the pull-out.
 */
class PullOutTextEditor : ScreenFragment() {

    companion object {
        /** Done or Cancel: the text was sent as it was typed, so the pull-out just closes. */
        @JvmStatic
        fun onViewClick(view: View) {
            view.hideKeyboard()
            Event("cmdHidePullOutPicker").post()
        }
    }

    override val screen = Screen.PULL_OUT_TEXT_EDITOR

    override val layoutId: Int get() = R.layout.fragment_text_editor

    override fun onCreateView(savedInstanceState: Bundle?) {
        val etText = requireView().findViewById<EditText>(R.id.etText)
        etText.setText(arguments?.getString("text"))
        etText.setSelection(etText.text.length)
        etText.doAfterTextChanged { Event("cmdTextChanged", it.toString()).post() }
        requireView().findViewById<View>(R.id.bDone).setOnClickListener(PullOutTextEditorClickListener())
        requireView().findViewById<View>(R.id.bCancel).setOnClickListener(PullOutTextEditorClickListener())
        etText.requestFocus()
        showKeyboard(etText)
    }
}
