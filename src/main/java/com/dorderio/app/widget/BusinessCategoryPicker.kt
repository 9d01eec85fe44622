/*
 * A sheet that walks the category tree one level at a time. The parent field drives both the title
 * and the list, so a tap on a branch swaps the parent, retitles and reloads in place. A tap on a
 * leaf sends an event and closes the sheet.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.model.BusinessCategory
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.idExtra
import com.dorderio.wattpadcovers.R

/**
 * Picks a business category from [Cache.businessCategories]: a category with sub-categories opens them, one
 * without goes out as "cmdExecuteAction" to the screen whose hash code is the "item" argument.
 */
class BusinessCategoryPicker : RecyclerDialogFragment<BusinessCategory>() {
    override val name = "Business Category Picker"

    override val layoutId: Int
        get() = R.layout.dialog_options

    override val dialogType = DialogScreenFragment.Type.SHEET

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    /** The category whose sub-categories are listed, null for the top level. */
    private var parent: BusinessCategory? = null

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        showTitle()
    }

    private fun showTitle() {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = parent?.title ?: getString(R.string.business_category)
    }

    /**
     * At the top level, BusinessCategory.OTHER is appended to the cached categories, so the list
     * has at least one row even when the cache is empty; below the top level, the parent's
     * children are listed.
     */
    override fun getItems(): List<BusinessCategory> = parent?.children ?: (Cache.businessCategories + BusinessCategory.OTHER)

    override fun getItemLayoutId(viewType: Int) = R.layout.item_option

    override fun createViewHolder(v: View, viewType: Int) = CategoryViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        val category = items[position]
        // A category counts as a branch only when it has children. Parent must be set before
        // showTitle and refreshItems, since both read it.
        if (category.children.isNotEmpty()) {
            parent = category
            showTitle()
            refreshItems()
            return
        }
        // The screen's hash code arrives through idExtra and is converted to Int for the event id.
        Event("cmdExecuteAction", obj = category, id = idExtra.toInt()).send()
        dismiss()
    }

    inner class CategoryViewHolder(v: View) : ItemViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: BusinessCategory) {
            // Rows show the alias when the title is null.
            tvTitle.text = item.title ?: item.alias
        }
    }
}
