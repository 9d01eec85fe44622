/*
 * Hands the language and country codes to the callback unchanged.
 */
package com.dorderio.app.utilities

private suspend fun languageAndCountryCallback(
        callback: (String, String) -> Unit,
        languageCode: String,
        countryCode: String
) {
    callback(languageCode, countryCode)
}
