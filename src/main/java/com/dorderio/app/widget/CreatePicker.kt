/*
 * Shows the available creation flows as a grid of options in a dialog and reports the chosen one.
 * Items come from CreateFlow.availableFlows() and are laid out with a column count derived from
 * how many there are. The view holder adjusts the titles of two flows. Tapping an item logs an
 * analytics event, sends a cmdExecuteAction event carrying the dialog's id extra and the chosen
 * flow, then closes the dialog.
 */
package com.dorderio.app.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dorderio.app.model.CreateFlow
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.isDarkTheme
import com.dorderio.core.base.textColorPrimary
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.readableName
import com.dorderio.wattpadcovers.R
import kotlin.math.roundToInt

open class CreatePicker : OptionsDialogFragment<CreateFlow>() {
    override val name: String = "Create Picker"

    override val titleId: Int
        get() = R.string.create_new

    /**
     * The position indexes straight into items, so the grid order must match the list that
     * getItems() returned.
     */
    override fun onItemClick(v: View, position: Int) {
        items[position].let { type ->
            Analytics.trackWithData(
                "Selected create flow",
                mapOf("option" to readableName(type)))

            idExtra.toInt().let {
                Event("cmdExecuteAction", itemId = it, type = type).send()
            }

            dismiss()
        }
    }

    /**
     * With four or more items, the column count is half the count rounded up, capped at 3, or at 4
     * on a wide layout; fewer than four items share one row. For example, 5 items give ceil(2.5)=3
     * columns, 8 items give 4, cut to 3 when narrow, and 3 items give 3.
     */
    override val spanCount: Int
        get() = getItems().size.let { c ->
            if (c >= 4) minOf(
                Math.ceil(c / 2.0).roundToInt(),
                if (!isWideLayout()) 3 else 4
            ) else c
        }

    override fun getItems() = CreateFlow.availableFlows()

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_option_grid_rounded
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        recyclerView.run {
            val padding = 8.dpToPx
            setPadding(padding, padding, padding, padding)
        }
    }

    private open inner class ViewHolder(v: View) : BaseViewHolder(v) {
        override fun bindItem(position: Int, item: CreateFlow) {
            super.bindItem(position, item)

            tvTitle.setTextColor(tvTitle.context.textColorPrimary)

            when (item) {
                CreateFlow.VIDEO -> tvTitle.text = "${tvTitle.text} ${getString2(R.string.beta)}"
                // The title is placed before a line break, and replace drops any space the format
                // leaves right after that break, so the second value starts flush on its new line.
                CreateFlow.CREATE_TEMPLATE -> tvTitle.text = getFormattedString(
                    R.string.s1_s2_in_brackets,
                    "${getString2(item.titleId)}\n",
                    getString2(R.string.desktop)
                ).replace("\n ", "\n")
                else -> {}
            }
        }
    }

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder = ViewHolder(v)

    /**
     * Dark theme fills the dialog black; otherwise the base class's default fill is used.
     */
    override val backgroundFillColor: ColorStateList?
        get() = if (isDarkTheme)
            ColorStateList.valueOf(Color.BLACK)
        else
            defaultFillColor

    companion object {
        private const val BETA_VIEW = 1
    }
}
