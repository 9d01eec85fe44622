package com.dorderio.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field that tells its [onBackListener] when the back key closes the keyboard over it, and
 * when its text is submitted with the keyboard's action key, each with the text typed.
 */
class EditTextWithOnBack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    interface OnBackListener {
        /** Back was pressed while the field had the keyboard. */
        fun onBack(ctrl: EditTextWithOnBack, text: String) {}

        /** The keyboard's action key (done, go, send ...) was pressed. */
        fun onSubmit(ctrl: EditTextWithOnBack, text: String) {}
    }

    var onBackListener: OnBackListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)
            onBackListener?.onBack(this, text?.toString().orEmpty())
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onEditorAction(actionCode: Int) {
        super.onEditorAction(actionCode)
        onBackListener?.onSubmit(this, text?.toString().orEmpty())
    }
}
