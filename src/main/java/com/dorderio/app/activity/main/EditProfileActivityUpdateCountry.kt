/*
 * Shows a country's native name in the activity's country field and enables the country row.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Country

internal class EditProfileActivityUpdateCountry(
    private val activity: EditProfileActivity
) : (Country) -> Unit {
    override fun invoke(it: Country) {
        activity.apply {
            countryField.text = it.nativeName
            countryRow.isEnabled = true
        }
    }
}
