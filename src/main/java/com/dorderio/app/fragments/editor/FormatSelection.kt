package com.dorderio.app.fragments.editor

import android.view.View
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.activity.ResizeActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.LayoutFormat
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The formats that [ResizeActivity] can resize a page to; the one tapped is sent as "cmdFormatSelected" with the
 * activity's hashCode as its id, so only the activity that shows this screen takes it.
 */
class FormatSelection : RecyclerScreenFragment<LayoutFormat>() {

    override val screen = Screen.FORMAT_SELECTION

    override fun getItemLayoutId(viewType: Int) = R.layout.item_format

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<LayoutFormat> = FormatViewHolder(v)

    override fun refreshFromNetwork() = setItems((activity as? ResizeActivity)?.viewModel?.formats)

    override fun onItemClick(v: View, position: Int) {
        val format = itemList.getOrNull(position) ?: return
        Event("cmdFormatSelected", id = requireActivity().hashCode(), data = format).post()
    }

    private inner class FormatViewHolder(v: View) : RecyclerHolder(v) {
        override fun bind(position: Int, item: LayoutFormat) {
            (itemView as TextView).text = "${item.name} (${item.width.toInt()} × ${item.height.toInt()} ${item.unit})"
        }
    }
}
