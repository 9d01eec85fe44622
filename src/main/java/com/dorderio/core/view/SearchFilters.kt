package com.dorderio.core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

/**
 * The suggestions of a search field: of [items], those that match the typed text ([matches]); [query] is the
 * text they were found for.
 */
class SearchFilters<T>(context: Context, val query: String, private val items: List<T>) :
    ArrayAdapter<T>(context, android.R.layout.simple_dropdown_item_1line, ArrayList(items)) {

    /** A suggestion shown as [text] (in [textColor], if given) that stands for [key]. */
    class SearchSuggestion(val key: String, val text: String, val textColor: Int? = null) {
        override fun toString() = text
    }

    companion object {
        /**
         * True when [text] contains [query], ignoring case; with [startOfWordsOnly] only where a word of [text]
         * starts.
         */
        fun matches(text: String?, query: String?, startOfWordsOnly: Boolean = false): Boolean {
            if (query.isNullOrBlank()) return true
            if (text == null) return false
            val q = query.trim()
            return if (startOfWordsOnly)
                text.split(Regex("[^\\p{L}\\d]+")).any { it.startsWith(q, true) } || text.startsWith(q, true)
            else
                text.contains(q, true)
        }
    }

    /** A row of its own for each suggestion (none is reused), in the suggestion's text colour if it has one. */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, null, parent).also { row ->
            val item = getItem(position)
            ((item as? SearchSuggestion)?.textColor ?: (item as? SearchSuggestions.Suggestion)?.textColor)
                ?.let { (row as TextView).setTextColor(it) }
        }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val found = items.filter { matches(it.toString(), constraint?.toString()) }
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            addAll(results?.values as? List<T> ?: items)
            notifyDataSetChanged()
        }
    }
}
