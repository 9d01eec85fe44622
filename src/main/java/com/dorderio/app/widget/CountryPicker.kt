/*
 * Builds the country list from the platform's ISO codes on each getItems call, and tags each row
 * with its code for the UI tests.
 */
package com.dorderio.app.widget

import android.view.View
import com.dorderio.app.model.Country
import com.dorderio.app.utilities.test.countryPicker
import com.dorderio.wattpadcovers.R
import java.util.Locale

/** Lists the countries by name; the one picked is sent as "cmdCountrySelected". */
class CountryPicker : OptionsSheet<Country>(R.string.country, "cmdCountrySelected") {
    override val name = "Country Picker"

    /**
     * Sorted by displayName, so the order follows the shown labels rather than the codes.
     */
    override fun getItems(): List<Country> = Locale.getISOCountries().map(::Country).sortedBy { it.displayName }

    override fun labelOf(item: Country) = item.displayName

    override fun tagRow(row: View, item: Country) {
        countryPicker.button.set(row, item.code)
    }
}
