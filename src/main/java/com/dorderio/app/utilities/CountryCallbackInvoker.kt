/*
 * Adapts a country callback to a function taking a Context, which it ignores, always passing the
 * stored country.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Country

class CountryCallbackInvoker(
    private val callback: (country: Country) -> Unit,
    private val thisRun: Country
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        callback(thisRun)
    }
}
