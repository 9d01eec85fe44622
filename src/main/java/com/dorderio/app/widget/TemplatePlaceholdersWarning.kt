package com.dorderio.app.widget

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R

/** Warns that a template's placeholders are filled from the brand kit, so missing brand kit values stay empty. */
class TemplatePlaceholdersWarning : DialogScreenFragment() {
    override val name = "Template Placeholders Warning"

    override val layoutId: Int
        get() = R.layout.dialog_message

    override val dialogTitleId: Int
        get() = R.string.attention

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.template_placeholders_warning)
    }

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(android.R.string.ok, null)
    }
}
