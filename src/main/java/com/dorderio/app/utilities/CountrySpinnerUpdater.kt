/*
 * A country callback that writes the chosen country's name into a shared label array and then
 * rebuilds the handler's spinner from that array.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.widget.ArrayAdapter
import com.dorderio.app.model.Country

internal class CountrySpinnerUpdater(private val claimCountryTypes: Array<String>, private val handler: MaoniHandler) : (Country) -> Unit {
    override fun invoke(country: Country) {

        // Writes slot 1 in place, so the caller's array changes too; the array needs at least two
        // entries or this throws.
        claimCountryTypes[1] = country.name

        // Rebuild the spinner adapter so it shows the updated entries
        handler.spinner?.let { spinner ->
            handler.contextRef?.get()?.let { context: Context ->
                val adapter = ArrayAdapter(context, com.dorderio.wattpadcovers.R.layout.item_spinner, claimCountryTypes)
                adapter.setDropDownViewResource(com.dorderio.wattpadcovers.R.layout.item_spinner_dropdown)
                spinner.adapter = adapter
            }
        }
    }
}
