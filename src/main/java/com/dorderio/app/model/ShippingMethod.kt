package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A way of shipping a print order, with its price and delivery time in days. */
class ShippingMethod {
    @SerializedName("id") var id: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("price") var price: Double? = null
    @SerializedName("min_days") var minDays: Int? = null
    @SerializedName("max_days") var maxDays: Int? = null
}
