package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.dorderio.app.model.Event
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.wattpadcovers.R

/** A sheet titled [sheetTitleId] that lists options by [labelOf]; the one picked is sent as [command]. */
abstract class OptionsSheet<T>(@StringRes private val sheetTitleId: Int, private val command: String) : RecyclerDialogFragment<T>() {
    override val layoutId: Int
        get() = R.layout.dialog_options

    override val dialogType = DialogScreenFragment.Type.SHEET

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    abstract fun labelOf(item: T): String?

    /** Marks the row of [item] for the UI tests, where a picker has a test key. */
    open fun tagRow(row: View, item: T) { }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        view?.findViewById<TextView>(R.id.tvTitle)?.setText(sheetTitleId)
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_option

    override fun createViewHolder(v: View, viewType: Int) = OptionViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        Event(command, data = items[position]).send()
        dismiss()
    }

    inner class OptionViewHolder(v: View) : ItemViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: T) {
            tvTitle.text = labelOf(item)
            tagRow(itemView, item)
        }
    }
}
