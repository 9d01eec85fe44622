/*
 * Gson fills each field from its JSON key and leaves it null when the key is absent; toString
 * skips null or blank parts and joins the rest with commas.
 */
package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A shipping address kept for print orders ("business/address"). */
class AddressOrderUpdate {
    @SerializedName("id") var id: Long? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("street") var street: String? = null
    /**
     * Zip and city make one part, joined by a space: "10115" and "Berlin" give "10115 Berlin";
     * with both null, that part is left out.
     */
    @SerializedName("zip") var zip: String? = null
    @SerializedName("city") var city: String? = null
    @SerializedName("state") var state: String? = null
    @SerializedName("country_code") var countryCode: String? = null
    @SerializedName("phone") var phone: String? = null

    /** One line, as the address picker lists it. */
    override fun toString(): String =
        listOf(name, street, listOfNotNull(zip, city).joinToString(" ").takeIf { it.isNotBlank() }, state, countryCode)
            .filter { !it.isNullOrBlank() }.joinToString(", ")
}
