/*
 * A sheet whose option type comes from the index argument and whose choices come from the JSON in
 * argPrintOptions. That type drives the title, the item lookup and the outgoing event.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.activity.main.PrintOptionsTypeToken
import com.dorderio.app.model.Event
import com.dorderio.app.model.PrintOptions
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.indexExtra
import com.dorderio.wattpadcovers.R

/**
 * Picks one of the choices that the print options ("argPrintOptions") give the print option type at "index";
 * its value goes out as "cmdExecuteAction" to the screen whose hash code is the "item" argument.
 */
class PrintOptionPicker : RecyclerDialogFragment<PrintOptions.Option>() {
    override val name = "Print Option Picker"

    override val layoutId: Int
        get() = R.layout.dialog_options

    override val dialogType = DialogScreenFragment.Type.SHEET

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    /**
     * An index outside the enum's range gives null, which leaves both the title and the list empty
     * instead of throwing.
     */
    private val type: PrintOptions.Type?
        get() = PrintOptions.Type.values().getOrNull(indexExtra)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        // The title is derived from the enum name: a name like FOO_BAR becomes "foo bar" and then
        // "Foo bar".
        view?.findViewById<TextView>(R.id.tvTitle)?.text = type?.name?.lowercase()?.replace('_', ' ')?.replaceFirstChar { it.uppercase() }
    }

    override fun getItems(): List<PrintOptions.Option> {
        // The JSON is parsed again on each call. A missing argument, options map or key for the
        // type yields an empty list.
        val options = arguments?.getString("argPrintOptions")?.let { fromJson(it, PrintOptionsTypeToken()) }
        return type?.let { options?.options?.get(it.key) }.orEmpty()
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_option

    override fun createViewHolder(v: View, viewType: Int) = OptionViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        // The value alone does not say which option type it sets, so the type goes along in the
        // event.
        Event("cmdExecuteAction", value = items[position].value, type = type, id = idExtra.toInt()).send()
        dismiss()
    }

    inner class OptionViewHolder(v: View) : ItemViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: PrintOptions.Option) {
            // Rows show the raw value when the label is null.
            tvTitle.text = item.label ?: item.value
        }
    }
}
