package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.model.Event
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.utilities.Fonts
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.wattpadcovers.R

/** Lists the Google fonts that the app knows; the one picked is sent as "cmdFontSelected". */
class GoogleFontPicker : RecyclerDialogFragment<GoogleFont>() {
    override val name = "Google Font Picker"

    override val layoutId: Int
        get() = R.layout.dialog_options

    override val dialogType = DialogScreenFragment.Type.SHEET

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        view?.findViewById<TextView>(R.id.tvTitle)?.setText(R.string.google_fonts)
    }

    override fun getItems(): List<GoogleFont> = Fonts.GOOGLE.sortedBy { it.familyName }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_option

    override fun createViewHolder(v: View, viewType: Int) = FontViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        Event("cmdFontSelected", data = items[position]).send()
        dismiss()
    }

    inner class FontViewHolder(v: View) : ItemViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: GoogleFont) {
            tvTitle.text = item.familyName
        }
    }
}
