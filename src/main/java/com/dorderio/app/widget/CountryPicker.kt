package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.model.Country
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.test.countryPicker
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.wattpadcovers.R
import java.util.Locale

/** Lists the countries by name; the one picked is sent as "cmdCountrySelected". */
class CountryPicker : RecyclerDialogFragment<Country>() {
    override val name = "Country Picker"

    override val layoutId: Int
        get() = R.layout.dialog_options

    override val dialogType = DialogScreenFragment.Type.SHEET

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        view?.findViewById<TextView>(R.id.tvTitle)?.setText(R.string.country)
    }

    override fun getItems(): List<Country> = Locale.getISOCountries().map(::Country).sortedBy { it.displayName }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_option

    override fun createViewHolder(v: View, viewType: Int) = CountryViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        Event("cmdCountrySelected", data = items[position]).send()
        dismiss()
    }

    inner class CountryViewHolder(v: View) : ItemViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: Country) {
            tvTitle.text = item.displayName
            countryPicker.button.set(itemView, item.code)
        }
    }
}
