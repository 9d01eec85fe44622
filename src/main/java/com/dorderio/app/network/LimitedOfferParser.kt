/*
 * Turns one offer JSON object into a LimitedOffer, or null when no offer types apply, using the
 * constructor value as the fallback types string.
 */
package com.dorderio.app.network

import com.dorderio.app.model.LimitedOffer
import com.dorderio.core.util.optNullableString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal class LimitedOfferParser(
    private val limitedOfferTypes: String?
) : (JSONObject) -> LimitedOffer? {

    override fun invoke(json: JSONObject): LimitedOffer? {
        // Any present unit fields are summed and missing ones count as zero, so {"h":1,"m":30}
        // gives 5,400,000 ms. With no unit field at all, the offer lasts one day.
        val endsInMs =
            if (json.has("s") || json.has("m") || json.has("h") || json.has("d"))
                TimeUnit.SECONDS.toMillis(json.optLong("s")) +
                        TimeUnit.MINUTES.toMillis(json.optLong("m")) +
                        TimeUnit.HOURS.toMillis(json.optLong("h")) +
                        TimeUnit.DAYS.toMillis(json.optLong("d"))
            else
                TimeUnit.DAYS.toMillis(1)

        // The string "none", whether it comes from JSON, the fallback or the default, stops an
        // offer from being created.
        val offerTypes = json.optNullableString("types") ?: limitedOfferTypes ?: "none"

        return if (offerTypes != "none") {
            LimitedOffer(
                offerTypes,
                json.optNullableString("period") ?: "annual",
                endsInMs
            )
        } else null
    }
}
