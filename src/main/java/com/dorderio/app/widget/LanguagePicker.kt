package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.model.Event
import com.dorderio.app.model.Language
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.wattpadcovers.R

/** Lists the languages that the web app supports; the one picked is sent as "cmdLanguageSelected". */
class LanguagePicker : RecyclerDialogFragment<Language>() {
    override val name = "Language Picker"

    override val layoutId: Int
        get() = R.layout.dialog_options

    override val dialogType = DialogScreenFragment.Type.SHEET

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        view?.findViewById<TextView>(R.id.tvTitle)?.setText(R.string.language)
    }

    override fun getItems(): List<Language> = Language.getAll(context, sorted = true, supportedOnWeb = true).orEmpty()

    override fun getItemLayoutId(viewType: Int) = R.layout.item_option

    override fun createViewHolder(v: View, viewType: Int) = LanguageViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        Event("cmdLanguageSelected", data = items[position]).send()
        dismiss()
    }

    inner class LanguageViewHolder(v: View) : ItemViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: Language) {
            tvTitle.text = item.nativeName
        }
    }
}
