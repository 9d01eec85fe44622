package com.dorderio.app.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import com.dorderio.app.model.Event
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The COLOR_EDITOR dialog: edits the colour of "argColor" as its hex code, with a preview. The
 * colour typed goes out as "cmdColorSelected", as the colour pickers send it; a code that isn't a
 * colour can't be confirmed.
 */
class ColorEditor : DialogScreenFragment() {
    override val name = "Color Editor"

    override val layoutId: Int
        get() = R.layout.dialog_color_editor

    override val dialogTitleId: Int
        get() = R.string.pick_a_color

    /** The colour typed, or null while the text is none. */
    var color: Int? = null
        private set

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(android.R.string.ok) { _, _ -> color?.let { Event("cmdColorSelected", number = it).publish() } }
        db.setNegativeButton(android.R.string.cancel, null)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val view = view ?: return
        val etColor = view.findViewById<EditText>(R.id.etColor)
        val preview = view.findViewById<View>(R.id.vColor)
        etColor.doAfterTextChanged { text ->
            color = parseColor(text?.toString().orEmpty())
            color?.let(preview::setBackgroundColor)
            (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = color != null
        }
        if (savedInstanceState == null)
            etColor.setText(String.format("#%06X", 0xFFFFFF and (arguments?.getInt("argColor", Color.BLACK) ?: Color.BLACK)))
    }

    /** The colour of a hex code ("#RRGGBB" or "#AARRGGBB", with or without "#"), or null. */
    fun parseColor(code: String): Int? {
        val hex = code.trim().removePrefix("#")
        if (hex.length != 6 && hex.length != 8)
            return null
        return runCatching { Color.parseColor("#$hex") }.getOrNull()
    }
}
