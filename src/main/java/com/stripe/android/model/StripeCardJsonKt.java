/*
 * Serializes a Card into a JSONObject keyed by Stripe card field names, adding an object entry set
 * to card. A JSONException from put is rethrown unchecked through sneakyThrow, so toJson declares
 * no checked exceptions.
 */
package com.stripe.android.model;

import com.dorderio.app.utilities.UtilsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class StripeCardJsonKt {
    public static final JSONObject toJson(Card who) {
        try {
            JSONObject json = UtilsKt.newJsonObject();
            // JSONObject.put with a null value removes the key, so card fields that are null are
            // left out of the result.
            json.put("name", who.getName());
            json.put("address_city", who.getAddressCity());
            json.put("address_country", who.getAddressCountry());
            json.put("address_line1", who.getAddressLine1());
            json.put("address_line1_check", who.getAddressLine1Check());
            json.put("address_line2", who.getAddressLine2());
            json.put("address_state", who.getAddressState());
            json.put("address_zip", who.getAddressZip());
            json.put("address_zip_check", who.getAddressZipCheck());
            json.put("brand", who.getBrand());
            json.put("currency", who.getCurrency());
            json.put("country", who.getCountry());
            json.put("customer", who.getCustomerId());
            json.put("exp_month", who.getExpMonth());
            json.put("exp_year", who.getExpYear());
            json.put("fingerprint", who.getFingerprint());
            json.put("funding", who.getFunding());
            json.put("cvc_check", who.getCvcCheck());
            json.put("last4", who.getLast4());
            json.put("id", who.getId());
            // A fixed type tag added to every result rather than read from the card.
            json.put("object", "card");
            return json;
        } catch (JSONException e) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the catch
            // branch end without a return.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original JSONException propagates
        // unchanged even though toJson declares no checked exception.
        throw (T) thrown;
    }
}
