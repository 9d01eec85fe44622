package com.dorderio.app.fragments.create

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Event
import com.dorderio.app.model.LayoutFormat
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * Asks for the width and height of a size of one's own, in the unit of "UNIT" (px without one), and hands it to
 * the screen that opened it as "cmdFormatSelected", as picking a listed format does; a format id of 0 marks it
 * as custom.
 */
class CustomFormat : DialogScreenFragment() {
    override val layoutId: Int get() = R.layout.dialog_custom_format
    override val dialogTitleId: Int get() = R.string.custom_format

    private val unit: String get() = arguments?.getString("UNIT") ?: "px"

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(R.string.create, null)
        db.setNegativeButton(android.R.string.cancel, null)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvUnit)?.text = unit
    }

    override fun onShowDialog(dialog: AlertDialog) {
        // The dialog stays open until both sides are positive numbers.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val etWidth = view?.findViewById<EditText>(R.id.etWidth) ?: return@setOnClickListener
            val etHeight = view?.findViewById<EditText>(R.id.etHeight) ?: return@setOnClickListener
            val width = etWidth.text.toString().toFloatOrNull()?.takeIf { it > 0f }
            val height = etHeight.text.toString().toFloatOrNull()?.takeIf { it > 0f }
            if (width == null) etWidth.error = getString(R.string.width)
            if (height == null) etHeight.error = getString(R.string.height)
            if (width == null || height == null) return@setOnClickListener
            val format = LayoutFormat().apply {
                id = "0"
                this.width = width
                this.height = height
                this.unit = this@CustomFormat.unit
                custom = true
            }
            Event("cmdFormatSelected", data = format, target = activity?.hashCode()).post()
            dismiss()
        }
    }
}
