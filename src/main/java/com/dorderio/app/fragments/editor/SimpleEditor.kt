package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.showKeyboard
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * A plain text editor screen: the text given ("text") is edited in one field; Done sends it as "cmdTextChanged" and
 * closes the screen, Cancel closes it unchanged, a tap on the field brings up the keyboard.
 */
class SimpleEditor : ScreenFragment() {

    companion object {
        @JvmStatic
        fun onEditorClick(view: View) {
            val text = view.rootView.findViewById<EditText>(R.id.etText)?.text?.toString() ?: return
            Event("cmdTextChanged", text).post()
            close(view)
        }

        @JvmStatic
        fun onEditorSecondaryClick(view: View) = close(view)

        @JvmStatic
        fun onViewClick(view: View) {
            view.requestFocus()
            showKeyboard(view)
        }

        private fun close(view: View) {
            view.hideKeyboard()
            (view.context as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override val screen = Screen.SIMPLE_EDITOR

    override val layoutId: Int get() = R.layout.fragment_text_editor

    override fun onCreateView(savedInstanceState: Bundle?) {
        val etText = requireView().findViewById<EditText>(R.id.etText)
        etText.setText(arguments?.getString("text"))
        etText.setOnClickListener(SimpleEditorTextClickListener())
        requireView().findViewById<View>(R.id.bDone).setOnClickListener(SimpleEditorClickListener())
        requireView().findViewById<View>(R.id.bCancel).setOnClickListener(SimpleEditorSecondaryClickListener())
    }
}
