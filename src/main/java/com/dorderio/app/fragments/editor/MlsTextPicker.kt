package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorderio.app.Screen
import com.dorderio.app.activity.TemplateAutomationActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.MlsResult
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The texts of the MLS listing that the template automation found (its title and description); Done hands the
 * listing to the automation as "cmdMlsResultSelected", as picking it in the MLS search does.
 */
class MlsTextPicker : RecyclerScreenFragment<MlsResult>() {

    override val screen = Screen.MLS_TEXT_PICKER

    override fun getItemLayoutId(viewType: Int) = R.layout.item_mls_text

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MlsResult> = MlsResultViewHolder(this, v, itemList.first())

    override fun refreshFromNetwork() = setItems(listOfNotNull((activity as? TemplateAutomationActivity)?.mlsQuery))

    fun onSelectionDone() {
        itemList.firstOrNull()?.let { Event("cmdMlsResultSelected", data = it).post() }
    }
}

/** Lets the row [v] take the whole width of a grid of several columns, when [fullSpan]. */
internal fun Recycler<*>.setupItemView(v: View, fullSpan: Boolean) {
    (v.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = fullSpan
}
