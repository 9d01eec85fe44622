/*
 * Builds an AddressSuggestion from one JSON suggestion object. The locationId and label fields are
 * required, while every location detail is optional. Parse errors are logged and yield null, but
 * coroutine cancellation still propagates.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.AddressSuggestion
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.stringOrNull
import com.dorderio.core.util.logError
import java.util.concurrent.CancellationException
import org.json.JSONObject

private class AddressSuggestionParser(
    private val asyncContext: AsyncContext<OrderPrintAddressActivity>
) : (JSONObject) -> AddressSuggestion? {
    override fun invoke(joSuggestion: JSONObject): AddressSuggestion? =
        try {
            // A missing "address" object leaves every location field null, without failing the
            // parse.
            val jo = joSuggestion.optJSONObject("address")

            AddressSuggestion(
                joSuggestion.getString("locationId"),
                joSuggestion.getString("label"),
                country = jo?.stringOrNull("country"),
                state = jo?.stringOrNull("state"),
                county = jo?.stringOrNull("county"),
                postalCode = jo?.stringOrNull("postalCode"),
                city = jo?.stringOrNull("city"),
                district = jo?.stringOrNull("district"),
                street = jo?.stringOrNull("street"),
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is never treated as a parse error.
            throw e
        } catch (t: Throwable) {
            Exception("Unable to parse address $joSuggestion", t).logError()
            // The malformed suggestion is logged together with its JSON, and null is returned
            // instead of an exception.
            null
        }
}
